package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garmetor.wristband.app.R;
import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.compat.util.DisplayUtil;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * MVP activity with a toolbar. The presenter is injected before onCreate; subclasses build their
 * screen in onCreate(Bundle, int), after which the presenter's onCreate runs. Setting the content
 * view binds ButterKnife fields and sets up the layout's Toolbar (@id/tool_bar, title in
 * @id/tool_bar_title_tv) when it has one.
 */
public abstract class CompatMvpToolbarActivity<P extends BasePresenter> extends AppCompatActivity
        implements BaseView {

    @Inject
    protected P mPresenter;

    private Unbinder mUnbinder;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        if (isTranslucentStatus()) {
            FullScreenHelper.setFullScreen(this, true, false);
        }
        onCreate(savedInstanceState, 0);
        mPresenter.onCreate();
    }

    /**
     * The subclass's onCreate. The int carries nothing; it only tells this overload apart.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState, int flag) {
    }

    /**
     * Draw under a transparent status bar. Only then are isFitToolbar/isFitContentView applied.
     */
    protected boolean isTranslucentStatus() {
        return false;
    }

    /**
     * The toolbar extends under the status bar, its content below it.
     */
    protected boolean isFitToolbar() {
        return true;
    }

    /**
     * The whole content view starts below the status bar.
     */
    protected boolean isFitContentView() {
        return false;
    }

    /**
     * Title string resource of the toolbar; 0 keeps the activity label.
     */
    protected int toolbarTitleRes() {
        return 0;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this);

        boolean translucent = isTranslucentStatus();
        if (translucent && isFitContentView()) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                FullScreenHelper.setViewPadding(content.getChildAt(0), DisplayUtil.getStatusBarHeight(this));
            }
        }
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar == null) {
            return;
        }
        if (translucent && isFitToolbar()) {
            FullScreenHelper.setFitStatusBarPadding(toolbar);
        }
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(titleTv == null);
        int titleRes = toolbarTitleRes();
        if (titleRes != 0) {
            if (titleTv != null) {
                titleTv.setText(titleRes);
            } else {
                actionBar.setTitle(titleRes);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public Activity provideActivity() {
        return this;
    }
}
