package com.welvitro.ready.core;

import com.google.inject.AbstractModule;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

/**
 * Guice module of the core services that every part shares: the event bus and the settings
 * services. It also names the product and its version.
 */
public class ReadyApiCoreModule extends AbstractModule {

    public static final String READY_API_NAME = "API Workbench";
    public static final String READY_API_VERSION = "1.0.0";

    @Override
    protected void configure() {
        bind(ReadyApiEventBus.class).toInstance(EventBus.getEventBus());
        bind(SettingsService.class).asEagerSingleton();
        bind(CommitMessageSettingsService.class).asEagerSingleton();
    }
}
