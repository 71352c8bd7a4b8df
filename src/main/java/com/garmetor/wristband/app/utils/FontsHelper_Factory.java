/*
 * Supplies FontsHelper instances for dependency injection, building each one from a Context drawn
 * from the given provider.
 */
package com.garmetor.wristband.app.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FontsHelper_Factory implements Factory<FontsHelper> {
  private final Provider<Context> contextProvider;

  public FontsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FontsHelper get() {  
    return provideInstance(contextProvider);
  }

  public static FontsHelper provideInstance(Provider<Context> contextProvider) {
    return new FontsHelper(contextProvider.get());
  }

  public static FontsHelper_Factory create(Provider<Context> contextProvider) {
    return new FontsHelper_Factory(contextProvider);
  }
  
  public static FontsHelper newFontsHelper(Context context) {
    return new FontsHelper(context);
  }
}
