package com.welvitro.ready.license;

import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.state.LicenseState;

/**
 * Guice module of the licence client: the licence state, and the interceptor that guards methods
 * marked with RequiresLicense.
 */
public class LicenseModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(LicenseState.class).to(LicenseStateManager.class);
        bindInterceptor(Matchers.any(), Matchers.annotatedWith(RequiresLicense.class), new LicenseAnnotationMethodInterceptor());
    }
}
