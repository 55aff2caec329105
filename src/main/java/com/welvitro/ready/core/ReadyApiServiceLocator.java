package com.welvitro.ready.core;

import com.google.inject.Injector;

/**
 * Hands the application's injector to code that the injector did not build.
 */
public final class ReadyApiServiceLocator {

    private static final ReadyApiServiceLocator instance = new ReadyApiServiceLocator();

    private volatile Injector injector;

    private ReadyApiServiceLocator() {
    }

    public static ReadyApiServiceLocator getInstance() {
        return instance;
    }

    public Injector getInjector() {
        return injector;
    }

    public void setInjector(Injector injector) {
        this.injector = injector;
    }
}
