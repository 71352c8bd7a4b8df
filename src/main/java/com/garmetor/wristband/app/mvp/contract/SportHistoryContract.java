package com.garmetor.wristband.app.mvp.contract;

import cn.lorrovel.htwatch.bean.SportEntitySectionData;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the sport history, shown as sections of sport records.
 */
public interface SportHistoryContract {

    interface View extends BaseView {

        void showPromptDialog();

        void dismissPromptDialog();

        void updateWithSportEntities(List<SportEntitySectionData> sportEntities);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
