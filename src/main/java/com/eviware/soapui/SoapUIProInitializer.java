package com.eviware.soapui;

import com.eviware.soapui.lifecycle.ApplicationLifecycleManager;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

/**
 * Runs when the injector is built: publishes the injector, lets the listener registry build
 * listeners through it, registers the menu actions and tells the application listeners that the
 * program started (and, at exit, that it stops).
 */
public class SoapUIProInitializer {

    @Inject
    public SoapUIProInitializer(Injector injector, SoapUICore core, ApplicationLifecycleManager lifecycleManager) {
        ReadyApiServiceLocator.getInstance().setInjector(injector);
        core.getListenerRegistry().setGuiceInjectorInstance(injector);
        ClassicModuleGui.registerFileMenuActions(core.getActionRegistry());
        lifecycleManager.initialize(injector);
        Runtime.getRuntime().addShutdownHook(new Thread(lifecycleManager::shutdown, "ApplicationShutdown"));
    }
}
