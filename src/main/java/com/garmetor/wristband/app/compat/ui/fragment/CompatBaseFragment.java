package com.garmetor.wristband.app.compat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that inflates inflateLayoutId(), binds its ButterKnife fields (cleared again in
 * onDestroyView) and then calls onCreateView(LayoutInflater, Bundle).
 * <p>
 * It also tells when the user can see it: onFragmentVisible / onFragmentInvisible. A fragment is
 * visible while resumed and, depending on getSwitchType(), not hidden (1: switched by show/hide, as
 * FragmentHelper does), holding the user-visible hint (2: a ViewPager page), or both (0).
 */
public abstract class CompatBaseFragment extends Fragment {

    private Unbinder mUnbinder;
    private boolean mResumed;
    private boolean mFragmentVisible;

    protected abstract int inflateLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(inflateLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onCreateView(inflater, savedInstanceState);
        return view;
    }

    /**
     * Called with the views inflated and bound.
     */
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * How the container switches this fragment in and out: 0 any way, 1 show/hide, 2 ViewPager
     * page.
     */
    public int getSwitchType() {
        return 0;
    }

    public boolean isFragmentVisible() {
        return mFragmentVisible;
    }

    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        checkFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        checkFragmentVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFragmentVisible();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFragmentVisible();
    }

    @SuppressWarnings("deprecation")
    private void checkFragmentVisible() {
        int type = getSwitchType();
        boolean visible = mResumed;
        if (type != 2) {
            visible = visible && !isHidden();
        }
        if (type != 1) {
            visible = visible && getUserVisibleHint();
        }
        if (visible == mFragmentVisible) {
            return;
        }
        mFragmentVisible = visible;
        if (visible) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }
}
