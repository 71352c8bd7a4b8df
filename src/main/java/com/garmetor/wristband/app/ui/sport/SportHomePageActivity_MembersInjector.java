/*
 * Injects SportHomePageActivity for Dagger from two providers. The presenter goes in through the
 * base toolbar activity's injector, then the FontsHelper through injectMFontsHelper. Each
 * injectMembers call takes fresh values from the providers, which decide whether those values are
 * shared or new.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePageActivity_MembersInjector implements MembersInjector<SportHomePageActivity> {
    private final Provider<SportHomePageContract.Presenter> mPresenterProvider;

    private final Provider<FontsHelper> mFontsHelperProvider;

    public SportHomePageActivity_MembersInjector(
            Provider<SportHomePageContract.Presenter> mPresenterProvider,
            Provider<FontsHelper> mFontsHelperProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mFontsHelperProvider = mFontsHelperProvider;
    }

    public static MembersInjector<SportHomePageActivity> create(
            Provider<SportHomePageContract.Presenter> mPresenterProvider,
            Provider<FontsHelper> mFontsHelperProvider) {
        return new SportHomePageActivity_MembersInjector(mPresenterProvider, mFontsHelperProvider);
    }

    @Override
    public void injectMembers(SportHomePageActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMFontsHelper(instance, mFontsHelperProvider.get());
    }

    /**
     * Assigns the field directly, which is why mFontsHelper in the activity cannot be private and
     * must stay in this package.
     */
    public static void injectMFontsHelper(SportHomePageActivity instance, FontsHelper mFontsHelper) {
        instance.mFontsHelper = mFontsHelper;
    }
}
