/*
 * Sets the two injected fields of EcgHealthReportActivity from providers held since construction;
 * create is only a static factory for the constructor. injectMembers calls get on each provider
 * once per injection, sets the presenter first and the user second. The user is written straight
 * into mUser, which is possible because that field is not private and both classes share a
 * package.
 */
package com.garmetor.wristband.app.ui.healthy;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for EcgHealthReportActivity. The presenter field belongs to
 * OldCompatMvpToolbarActivity, so it is set through that class's injector; the signed-in User is
 * set on the activity's own field.
 */
public final class EcgHealthReportActivity_MembersInjector
        implements MembersInjector<EcgHealthReportActivity> {
    private final Provider<EcgHealthReportContract.Presenter> mPresenterProvider;

    private final Provider<User> mUserProvider;

    public EcgHealthReportActivity_MembersInjector(
            Provider<EcgHealthReportContract.Presenter> mPresenterProvider,
            Provider<User> mUserProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mUserProvider = mUserProvider;
    }

    public static MembersInjector<EcgHealthReportActivity> create(
            Provider<EcgHealthReportContract.Presenter> mPresenterProvider,
            Provider<User> mUserProvider) {
        return new EcgHealthReportActivity_MembersInjector(mPresenterProvider, mUserProvider);
    }

    @Override
    public void injectMembers(EcgHealthReportActivity instance) {
        // A fresh value is taken from each provider on every injection, so how the values are
        // shared or scoped depends on the providers.
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMUser(instance, mUserProvider.get());
    }

    /**
     * Static so the user can be set without an injector instance.
     */
    public static void injectMUser(EcgHealthReportActivity instance, User mUser) {
        instance.mUser = mUser;
    }
}
