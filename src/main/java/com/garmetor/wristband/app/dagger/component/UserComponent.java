/*
 * Declares a user-scoped child graph built from UserModule and UserComponentExtensionModule.
 * AppComponentExtensionModule lists it as a subcomponent, so the parent graph can hand out its
 * Builder. Objects bound under UserScope are shared within one built instance, and a new build
 * gives fresh ones.
 */
package com.garmetor.wristband.app.dagger.component;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.dagger.annonation.UserScope;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule;
import com.garmetor.wristband.app.dagger.module.UserModule;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;

import dagger.Subcomponent;

@UserScope
@Subcomponent(modules = {
        UserModule.class,
        UserComponentExtensionModule.class,
})
public interface UserComponent {

    // Fills the application's injected members from this graph, so they come from the current
    // user's instance.
    void inject(MyApplication application);

    UserDataCache provideUserDataCache();

    LocalSportDataStore provideLocalRunDataStore();

    TaskUploadSportData provideTaskUploadSportData();

    TaskUploadEcgDetail provideTaskUploadEcgDetail();

    TaskSaveEcgDetail provideTaskSaveEcgDetail();

    @Subcomponent.Builder
    interface Builder {
        /**
         * No seed values are passed in, so Dagger must create both modules itself.
         */
        UserComponent build();
    }
}
