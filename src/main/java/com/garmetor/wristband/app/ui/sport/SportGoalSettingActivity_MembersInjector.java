/*
 * Supplies the goal setting activity's presenter from a Provider. Each injectMembers call takes a
 * presenter from the provider and hands it to the base activity's injector, which sets it on the
 * instance. create builds this injector from the provider.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingActivity_MembersInjector implements MembersInjector<SportGoalSettingActivity> {

    private final Provider<SportGoalSettingContract.Presenter> mPresenterProvider;

    public SportGoalSettingActivity_MembersInjector(Provider<SportGoalSettingContract.Presenter> presenterProvider) {
        mPresenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SportGoalSettingActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

    public static MembersInjector<SportGoalSettingActivity> create(Provider<SportGoalSettingContract.Presenter> presenterProvider) {
        return new SportGoalSettingActivity_MembersInjector(presenterProvider);
    }
}
