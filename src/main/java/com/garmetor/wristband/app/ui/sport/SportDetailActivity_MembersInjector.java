/*
 * Dagger injector for SportDetailActivity: keeps one provider per injected member and, in
 * injectMembers, takes a value from each and writes it straight into the activity's fields. It has
 * to run before SportDetailActivity.onCreate, which reads the local sport store to load a record
 * by id. The static helpers let other code set single fields without building the injector.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter, the FontsHelper and the user's local sport store on SportDetailActivity.
 */
public final class SportDetailActivity_MembersInjector implements MembersInjector<SportDetailActivity> {

    /**
     * Each provider is asked once per injectMembers call; whether it returns a shared or a new
     * instance is up to the provider.
     */
    private final Provider<SportDetailContract.Presenter> mPresenterProvider;
    private final Provider<FontsHelper> mFontsHelperProvider;
    private final Provider<LocalSportDataStore> mLocalSportDataStoreProvider;

    public SportDetailActivity_MembersInjector(Provider<SportDetailContract.Presenter> presenterProvider,
                                               Provider<FontsHelper> fontsHelperProvider,
                                               Provider<LocalSportDataStore> localSportDataStoreProvider) {
        mPresenterProvider = presenterProvider;
        mFontsHelperProvider = fontsHelperProvider;
        mLocalSportDataStoreProvider = localSportDataStoreProvider;
    }

    @Override
    public void injectMembers(SportDetailActivity instance) {
        // The presenter field lives in CompatMvpToolbarActivity, so its own injector's helper sets
        // it.
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
        injectMFontsHelper(instance, mFontsHelperProvider.get());
        injectMLocalSportDataStore(instance, mLocalSportDataStoreProvider.get());
    }

    /**
     * Plain field writes work because the fields are package-private and this class is in the
     * activity's package.
     */
    public static void injectMFontsHelper(SportDetailActivity instance, FontsHelper fontsHelper) {
        instance.mFontsHelper = fontsHelper;
    }

    public static void injectMLocalSportDataStore(SportDetailActivity instance, LocalSportDataStore localSportDataStore) {
        instance.mLocalSportDataStore = localSportDataStore;
    }

    public static MembersInjector<SportDetailActivity> create(Provider<SportDetailContract.Presenter> presenterProvider,
                                                              Provider<FontsHelper> fontsHelperProvider,
                                                              Provider<LocalSportDataStore> localSportDataStoreProvider) {
        return new SportDetailActivity_MembersInjector(presenterProvider, fontsHelperProvider, localSportDataStoreProvider);
    }
}
