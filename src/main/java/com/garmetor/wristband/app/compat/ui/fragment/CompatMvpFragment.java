/*
 * Ties a presenter to a fragment's lifecycle: Dagger fills mPresenter in onAttach, and each later
 * hook calls the matching presenter method. The presenter's onCreateView runs after the subclass's
 * three-argument onCreateView, so both see bound views. onDestroyView and onDestroy reach the
 * presenter before super. Toasts are skipped while the fragment has no Context.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * MVP fragment. The presenter is injected when the fragment attaches; subclasses set up their
 * bound views in onCreateView(LayoutInflater, Bundle, Object), after which the presenter's
 * onCreateView runs. The fragment's lifecycle and results are forwarded to the presenter.
 */
public abstract class CompatMvpFragment<P extends BasePresenter> extends CompatBaseFragment
        implements BaseView {

    /**
     * Passed as the Object of onCreateView(LayoutInflater, Bundle, Object); it carries nothing and
     * only tells that overload apart.
     */
    private static final Object CREATE_VIEW_LOCK = new Object();

    @Inject
    protected P mPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection comes before super.onAttach, so mPresenter is set before onCreate calls it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    protected final void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Final: CompatBaseFragment.onCreateView calls this after inflating and binding the
        // layout, so the subclass and then the presenter both work on bound views.
        onCreateView(inflater, savedInstanceState, CREATE_VIEW_LOCK);
        mPresenter.onCreateView();
    }

    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState, Object lock) {
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The presenter runs first, while the ButterKnife fields are still bound;
        // super.onDestroyView unbinds them.
        mPresenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void toast(int resId) {
        // getContext returns null while the fragment is not attached; the toast is then skipped
        // rather than failing.
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context provideContext() {
        // Can be null while the fragment is not attached, unlike the activity hosts, which return
        // themselves.
        return getContext();
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }
}
