package com.garmetor.wristband.app.compat.ui.activity.old;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import com.garmetor.wristband.app.R;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;

/**
 * Older toolbar activity. When the content view has a Toolbar (@id/tool_bar, title in
 * @id/tool_bar_title_tv) it becomes the action bar with an up button that goes back; by default
 * the toolbar, not the content, takes the status bar area (fitToolbar).
 */
public abstract class OldCompatToolbarActivity extends OldCompatBaseActivity {

    protected boolean fitToolbar() {
        return true;
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }

    /**
     * Title string resource of the toolbar; 0 keeps the activity label.
     */
    protected int toolbarTitleRes() {
        return 0;
    }

    /**
     * Text appearance of the title view; 0 keeps the layout's.
     */
    protected int toolbarTitleTextAppearance() {
        return 0;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar == null) {
            return;
        }
        if (fitToolbar()) {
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
        if (titleTv != null) {
            if (titleRes != 0) {
                titleTv.setText(titleRes);
            }
            int appearance = toolbarTitleTextAppearance();
            if (appearance != 0) {
                TextViewCompat.setTextAppearance(titleTv, appearance);
            }
        } else if (titleRes != 0) {
            actionBar.setTitle(titleRes);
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
}
