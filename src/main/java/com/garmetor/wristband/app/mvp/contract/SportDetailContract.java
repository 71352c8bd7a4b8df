package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

/**
 * MVP contract for the detail of one finished sport; the presenter uploads the stored records
 * when the screen is created.
 */
public interface SportDetailContract {

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
