/*
 * Injects SportingActivity for Dagger. Each injectMembers call pulls one presenter and one
 * FontsHelper from their providers. The presenter is set first, through the base toolbar
 * activity's injector, and the font helper second, through the static helper below.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingActivity_MembersInjector implements MembersInjector<SportingActivity> {
    private final Provider<SportingContract.Presenter> mPresenterProvider;

    private final Provider<FontsHelper> mFontsHelperProvider;

    public SportingActivity_MembersInjector(
            Provider<SportingContract.Presenter> mPresenterProvider,
            Provider<FontsHelper> mFontsHelperProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mFontsHelperProvider = mFontsHelperProvider;
    }

    public static MembersInjector<SportingActivity> create(
            Provider<SportingContract.Presenter> mPresenterProvider,
            Provider<FontsHelper> mFontsHelperProvider) {
        return new SportingActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
    }

    @Override
    public void injectMembers(SportingActivity instance) {
        // The presenter field belongs to the base activity, so that class's injector sets it.
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMFontsHelper(instance, mFontsHelperProvider.get());
    }

    /**
     * A direct field write, so mFontsHelper in SportingActivity must be non-private and visible in
     * this package.
     */
    public static void injectMFontsHelper(SportingActivity instance, FontsHelper mFontsHelper) {
        instance.mFontsHelper = mFontsHelper;
    }
}
