/*
 * Supplies the EcgHealthReportContract.Presenter binding by handing a concrete
 * EcgHealthReportPresenter to EcgHealthReportActivityModule.providePresenter. get() forwards to
 * the static provideInstance, which resolves the presenter from presenterProvider and passes it to
 * proxyProvidePresenter for the module call and the null check. The static create and proxy
 * methods let other code build the factory, or obtain a presenter, without holding an instance.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgHealthReportActivityModule_ProvidePresenterFactory
        implements Factory<EcgHealthReportContract.Presenter> {

    private final EcgHealthReportActivityModule module;

    /**
     * Resolved once on every get() call; whether that yields a fresh or a shared presenter is
     * decided by the provider passed in, not by this class.
     */
    private final Provider<EcgHealthReportPresenter> presenterProvider;

    public EcgHealthReportActivityModule_ProvidePresenterFactory(
            EcgHealthReportActivityModule module, Provider<EcgHealthReportPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public EcgHealthReportContract.Presenter get() {
        return provideInstance(module, presenterProvider);
    }

    public static EcgHealthReportContract.Presenter provideInstance(EcgHealthReportActivityModule module,
                                                                    Provider<EcgHealthReportPresenter> presenterProvider) {
        return proxyProvidePresenter(module, presenterProvider.get());
    }

    public static EcgHealthReportActivityModule_ProvidePresenterFactory create(
            EcgHealthReportActivityModule module, Provider<EcgHealthReportPresenter> presenterProvider) {
        return new EcgHealthReportActivityModule_ProvidePresenterFactory(module, presenterProvider);
    }

    public static EcgHealthReportContract.Presenter proxyProvidePresenter(
            EcgHealthReportActivityModule instance, EcgHealthReportPresenter presenter) {
        // If providePresenter returns null, this throws NullPointerException with the message
        // below instead of passing null on.
        return Preconditions.checkNotNull(
                instance.providePresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
