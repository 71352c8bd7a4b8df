package com.garmetor.wristband.app.dagger.annonation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Objects bound in this scope live as long as one fragment subcomponent, that is one injection
 * of one fragment instance.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
