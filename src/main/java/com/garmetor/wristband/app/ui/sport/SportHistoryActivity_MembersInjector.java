/*
 * Fills the history activity's two injected members from providers. injectMembers sets the
 * presenter through the base activity's injector and then the FontsHelper through
 * injectMFontsHelper. Each call takes a value from each provider. initView reads the FontsHelper,
 * so injection has to finish before the activity's onCreate runs it.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryActivity_MembersInjector implements MembersInjector<SportHistoryActivity> {

    private final Provider<SportHistoryContract.Presenter> mPresenterProvider;
    private final Provider<FontsHelper> mFontsHelperProvider;

    public SportHistoryActivity_MembersInjector(Provider<SportHistoryContract.Presenter> presenterProvider,
                                                Provider<FontsHelper> mFontsHelperProvider) {
        mPresenterProvider = presenterProvider;
        this.mFontsHelperProvider = mFontsHelperProvider;
    }

    @Override
    public void injectMembers(SportHistoryActivity instance) {
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMFontsHelper(instance, mFontsHelperProvider.get());
    }

    /**
     * Writes the field directly, so the activity's field cannot be private.
     */
    public static void injectMFontsHelper(SportHistoryActivity instance, FontsHelper fontsHelper) {
        instance.mFontsHelper = fontsHelper;
    }

    public static MembersInjector<SportHistoryActivity> create(Provider<SportHistoryContract.Presenter> presenterProvider,
                                                               Provider<FontsHelper> fontsHelperProvider) {
        return new SportHistoryActivity_MembersInjector(presenterProvider, fontsHelperProvider);
    }
}
