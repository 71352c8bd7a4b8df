package com.garmetor.wristband.app.compat.ui.activity.old;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.util.DisplayUtil;

/**
 * Older base activity: the window always draws under a transparent status bar, and by default
 * the content view is padded down below it (fitContentView). Setting the content view binds
 * ButterKnife fields.
 */
public abstract class OldCompatBaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenHelper.setFullScreen(this, true, false);
    }

    /**
     * Whether the content view starts below the status bar.
     */
    protected boolean fitContentView() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this);
        if (fitContentView()) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                FullScreenHelper.setViewPadding(content.getChildAt(0), DisplayUtil.getStatusBarHeight(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
