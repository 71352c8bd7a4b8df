package com.rennelio.swipeback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity the user leaves by dragging its content off to the right (see SwipeBackLayout).
 */
public class SwipeBackAppCompatActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window itself is see-through; the content gets the theme's background instead.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (translucentActivity() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(true);
        }
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Whether the window is made translucent, so the screen below shows through while the content
     * is dragged away. Subclasses shown over something else (the lock screen) return false.
     */
    public boolean translucentActivity() {
        return true;
    }
}
