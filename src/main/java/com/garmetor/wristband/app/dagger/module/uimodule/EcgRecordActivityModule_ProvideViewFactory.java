/*
 * Supplies the EcgRecordContract.View binding by passing an EcgRecordActivity to
 * EcgRecordActivityModule.provideView. get() goes through provideInstance, which reads the
 * activity from activityProvider, and then through proxyProvideView, which makes the module call
 * and rejects null. Each get() repeats those steps, so nothing is held between calls except the
 * module and the provider.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgRecordActivityModule_ProvideViewFactory
        implements Factory<EcgRecordContract.View> {
    private final EcgRecordActivityModule module;

    private final Provider<EcgRecordActivity> activityProvider;

    public EcgRecordActivityModule_ProvideViewFactory(
            EcgRecordActivityModule module, Provider<EcgRecordActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public EcgRecordContract.View get() {
        return provideInstance(module, activityProvider);
    }

    public static EcgRecordContract.View provideInstance(
            EcgRecordActivityModule module, Provider<EcgRecordActivity> activityProvider) {
        // Calling activityProvider.get() here ties the lookup to each request for the view rather
        // than to factory construction.
        return proxyProvideView(module, activityProvider.get());
    }

    public static EcgRecordActivityModule_ProvideViewFactory create(
            EcgRecordActivityModule module, Provider<EcgRecordActivity> activityProvider) {
        return new EcgRecordActivityModule_ProvideViewFactory(module, activityProvider);
    }

    public static EcgRecordContract.View proxyProvideView(
            EcgRecordActivityModule instance, EcgRecordActivity activity) {
        // A null view from the module ends in NullPointerException with this message.
        return Preconditions.checkNotNull(
                instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
