/*
 * Supplies the objects tied to the signed-in user for the life of a UserScope component: a network
 * client, database-backed ECG, sport and run stores, the user's id and the user object. The id is
 * the guest id read from UserManager, and it is passed into EcgDataRepository and UserDataCache,
 * so both stay bound to that one user. Every binding except the User is scoped, so each is built
 * at most once per component.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.dagger.annonation.LoginedUser;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.dagger.annonation.UserScope;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.garmetor.wristband.app.domain.run.LocalRunDataStore;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.extensions.DbEcgDataStore;
import com.garmetor.wristband.app.extensions.DbRunDataStore;
import com.garmetor.wristband.app.extensions.DbSportDataStore;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the signed-in user. UserComponent is built only while a user is signed in, so
 * UserManager.getUser() is not null here.
 */
@Module
public class UserModule {

    @UserScope
    @Provides
    public UserApiClient provideUserApiClient() {
        return new UserApiClient();
    }

    @UserScope
    @Provides
    public LocalEcgDataStore provideLocalEcgDataStore(Context context) {
        return new DbEcgDataStore(context);
    }

    @UserScope
    @Provides
    public LocalSportDataStore provideLocalSportDataStore(Context context) {
        return new DbSportDataStore(context);
    }

    @UserScope
    @Provides
    public LocalRunDataStore provideLocalRunDataStore(Context context) {
        return new DbRunDataStore(context);
    }

    /**
     * Scoped, so the guest id is read once per component and kept even if UserManager later holds
     * another user; a different user needs a new component.
     */
    @UserScope
    @Provides
    @LoginedUserId
    public int provideLoginedUserId(UserManager userManager) {
        return userManager.getUser().getGuestId();
    }

    /**
     * Not scoped: each injection calls UserManager again and gets whatever user it holds at that
     * moment.
     */
    @Provides
    @LoginedUser
    public User provideLoginedUser(UserManager userManager) {
        return userManager.getUser();
    }

    @UserScope
    @Provides
    public EcgDataRepository provideEcgDataRepository(UserApiClient userApiClient,
                                                      LocalEcgDataStore localEcgDataStore,
                                                      @LoginedUserId int userId) {
        return new EcgDataRepository(userApiClient, localEcgDataStore, userId);
    }

    @UserScope
    @Provides
    public UserDataCache provideUserDataCache(Context context, @LoginedUserId int userId) {
        return new UserDataCache(context, userId);
    }
}
