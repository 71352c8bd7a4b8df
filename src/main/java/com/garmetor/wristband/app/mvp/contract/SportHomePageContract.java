package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

/**
 * MVP contract for the sport home page, which shows the user's sport totals.
 */
public interface SportHomePageContract {

    interface View extends BaseView {

        void updateBySportTotal(SportTotalEntity item);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
