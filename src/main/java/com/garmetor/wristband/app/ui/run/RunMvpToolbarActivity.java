/*
 * Base for the run screens: it applies the run-specific toolbar title style and returns null from
 * getActor, so these screens supply no WristbandStateActor.
 */
package com.garmetor.wristband.app.ui.run;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;

public abstract class RunMvpToolbarActivity<Presenter extends BasePresenter>
        extends AppMvpToolbarActivity<Presenter> {


    @Override
    protected int toolbarTitleTextAppearance() {
        return R.style.AppTextAppearance_Widget_Toolbar_Title_Run;
    }

    @Override
    public WristbandStateActor getActor() {
        return null;
    }
}
