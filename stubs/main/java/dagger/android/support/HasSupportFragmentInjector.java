/*
 * Stand-in for dagger.android.support.HasSupportFragmentInjector (dagger-android-support 2.19),
 * typed on androidx.fragment.app.Fragment instead of the support library's Fragment, which is what
 * the application and its fragments use. Written from the callers.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * Provides an AndroidInjector for the fragments of its host.
 */
public interface HasSupportFragmentInjector {

    AndroidInjector<Fragment> supportFragmentInjector();
}
