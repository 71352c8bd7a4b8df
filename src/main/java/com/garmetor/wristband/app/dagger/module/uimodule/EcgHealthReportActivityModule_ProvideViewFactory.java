/*
 * Supplies the EcgHealthReportContract.View binding from an EcgHealthReportActivity through
 * EcgHealthReportActivityModule.provideView. get() delegates to provideInstance, which fetches the
 * activity from activityProvider, and then to proxyProvideView, which calls the module and checks
 * the result. The module and provider are fixed at construction, and each get() repeats the whole
 * chain with no caching.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgHealthReportActivityModule_ProvideViewFactory
        implements Factory<EcgHealthReportContract.View> {
    private final EcgHealthReportActivityModule module;

    private final Provider<EcgHealthReportActivity> activityProvider;

    public EcgHealthReportActivityModule_ProvideViewFactory(
            EcgHealthReportActivityModule module, Provider<EcgHealthReportActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public EcgHealthReportContract.View get() {
        return provideInstance(module, activityProvider);
    }

    public static EcgHealthReportContract.View provideInstance(
            EcgHealthReportActivityModule module, Provider<EcgHealthReportActivity> activityProvider) {
        // The activity is fetched here rather than in the constructor, so the provider is
        // consulted only when a view is actually requested.
        return proxyProvideView(module, activityProvider.get());
    }

    public static EcgHealthReportActivityModule_ProvideViewFactory create(
            EcgHealthReportActivityModule module, Provider<EcgHealthReportActivity> activityProvider) {
        return new EcgHealthReportActivityModule_ProvideViewFactory(module, activityProvider);
    }

    public static EcgHealthReportContract.View proxyProvideView(
            EcgHealthReportActivityModule instance, EcgHealthReportActivity activity) {
        // Fails with NullPointerException and this message when provideView returns null.
        return Preconditions.checkNotNull(
                instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
