/*
 * Base for the run screens that adjusts the shared ToolbarActivity: no left-aligned title, no
 * shadow, a run title text style, and toolbar text that scales with the system font size.
 */
package cn.lorrovel.htwatch.ui.run;

import cn.lorrovel.basic.activity.ToolbarActivity;
import cn.lorrovel.htwatch.R;

public abstract class RunToolbarActivity extends ToolbarActivity {
    @Override
    protected boolean toolbarTitleLeft() {
        return false;
    }

    @Override
    protected boolean toolbarShadow() {
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The back icon is set after the base setup, and only when navigation is on and a toolbar
        // exists.
        if(toolbarNavigation() && mToolbar!=null){
            mToolbar.setNavigationIcon(R.drawable.icon_back);
        }
    }

    @Override
    protected boolean affectedBySystemFontSize() {
        //运动模块的toolbar受系统字体大小影响
        return true;
    }

    @Override
    protected int toolbarTitleTextAppearance() {
        return R.style.AppTextAppearance_Widget_Toolbar_Title_Run;
    }
}
