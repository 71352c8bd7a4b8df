package cn.lorrovel.basic.activity;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An activity whose content gets a Toolbar on top, set as the support action bar (so the theme
 * must have no action bar of its own). Subclasses shape the toolbar by overriding the
 * toolbar* methods; initToolbar runs from setContentView.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    private TextView mToolbarTitleTv;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        root.addView(mToolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initToolbar();
    }

    /**
     * The title is a TextView of its own in the toolbar, so it can be centered and sized apart
     * from the system font scale.
     */
    protected void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mToolbarTitleTv = new TextView(this);
        mToolbarTitleTv.setSingleLine();
        int appearance = toolbarTitleTextAppearance();
        if (appearance != 0) {
            TextViewCompat.setTextAppearance(mToolbarTitleTv, appearance);
        }
        if (!affectedBySystemFontSize()) {
            // Undoes the user's font scale: the size becomes what it would be at scale 1.
            float fontScale = getResources().getConfiguration().fontScale;
            mToolbarTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mToolbarTitleTv.getTextSize() / fontScale);
        }
        if (toolbarTitleRes() != 0) {
            mToolbarTitleTv.setText(toolbarTitleRes());
        }
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                toolbarTitleLeft() ? (Gravity.START | Gravity.CENTER_VERTICAL) : Gravity.CENTER);
        mToolbar.addView(mToolbarTitleTv, params);

        if (toolbarShadow()) {
            ViewCompat.setElevation(mToolbar, 4 * getResources().getDisplayMetrics().density);
        }

        if (toolbarNavigation()) {
            mToolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The title string, or 0 for none.
     */
    protected int toolbarTitleRes() {
        return 0;
    }

    /**
     * Whether the toolbar has a back button that goes back.
     */
    protected boolean toolbarNavigation() {
        return true;
    }

    /**
     * The title sits at the start of the toolbar when true, in its middle when false.
     */
    protected boolean toolbarTitleLeft() {
        return true;
    }

    /**
     * Whether the toolbar casts a shadow on the content.
     */
    protected boolean toolbarShadow() {
        return true;
    }

    /**
     * Whether the title size follows the user's system font size.
     */
    protected boolean affectedBySystemFontSize() {
        return false;
    }

    /**
     * A text appearance style for the title, or 0 for the default.
     */
    protected int toolbarTitleTextAppearance() {
        return 0;
    }
}
