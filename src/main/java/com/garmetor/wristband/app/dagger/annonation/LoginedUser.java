package com.garmetor.wristband.app.dagger.annonation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the User of the signed-in user.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginedUser {
}
