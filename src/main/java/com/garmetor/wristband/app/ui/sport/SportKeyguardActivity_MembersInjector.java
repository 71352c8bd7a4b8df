/*
 * Fills SportKeyguardActivity's injected FontsHelper field for Dagger, taking a value from the
 * provider on each injectMembers call.
 */
package com.garmetor.wristband.app.ui.sport;

import com.garmetor.wristband.app.utils.FontsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportKeyguardActivity_MembersInjector implements MembersInjector<SportKeyguardActivity> {
    private final Provider<FontsHelper> mFontsHelperProvider;

    public SportKeyguardActivity_MembersInjector(Provider<FontsHelper> mFontsHelperProvider) {
        this.mFontsHelperProvider = mFontsHelperProvider;
    }

    public static MembersInjector<SportKeyguardActivity> create(
            Provider<FontsHelper> mFontsHelperProvider) {
        return new SportKeyguardActivity_MembersInjector(mFontsHelperProvider);
    }

    @Override
    public void injectMembers(SportKeyguardActivity instance) {
        injectMFontsHelper(instance, mFontsHelperProvider.get());
    }

    /**
     * Writes the field directly, so mFontsHelper must stay non-private and in this package.
     */
    public static void injectMFontsHelper(SportKeyguardActivity instance, FontsHelper mFontsHelper) {
        instance.mFontsHelper = mFontsHelper;
    }
}
