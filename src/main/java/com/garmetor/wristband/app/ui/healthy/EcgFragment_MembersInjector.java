/*
 * Supplies an EcgFragment with its presenter. Each injectMembers call takes a presenter from the
 * provider and stores it in the field inherited from CompatMvpFragment.
 */
package com.garmetor.wristband.app.ui.healthy;

import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgFragment_MembersInjector
        implements MembersInjector<EcgFragment> {
    private final Provider<EcgContract.Presenter> mPresenterProvider;

    public EcgFragment_MembersInjector(Provider<EcgContract.Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<EcgFragment> create(Provider<EcgContract.Presenter> mPresenterProvider) {
        return new EcgFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(EcgFragment instance) {
        // Setting the field through the parent's injector keeps the presenter field owned by
        // CompatMvpFragment.
        CompatMvpFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
