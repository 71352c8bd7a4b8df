package com.garmetor.wristband.app.dagger.module;

import android.app.Application;
import android.content.Context;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings, all built from the one MyApplication given at construction.
 */
@Module
public class AppModule {

    private final MyApplication mApplication;

    public AppModule(MyApplication application) {
        mApplication = application;
    }

    @Singleton
    @Provides
    public MyApplication provideMyApplication() {
        return mApplication;
    }

    @Singleton
    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    @Singleton
    @Provides
    public Context provideContext() {
        return mApplication;
    }

    @Singleton
    @Provides
    public PostExecutionThread providePostExecutionThread() {
        return new PostExecutionThread();
    }
}
