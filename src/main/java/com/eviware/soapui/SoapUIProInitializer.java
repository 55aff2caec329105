package com.eviware.soapui;

import com.eviware.soapui.lifecycle.ApplicationLifecycleManager;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs when the injector is built: publishes the injector, lets the listener registry build
 * listeners through it, registers the menu actions and tells the application listeners that the
 * program started (and, at exit, that it stops). The actions and action groups of the menus and
 * the navigator come from the action configuration.
 */
public class SoapUIProInitializer {
    public static final String ACTIONS_CONFIG = "/com/eviware/soapui/resources/conf/soapui-actions.xml";

    @Inject
    public SoapUIProInitializer(Injector injector, SoapUICore core, ApplicationLifecycleManager lifecycleManager) {
        ReadyApiServiceLocator.getInstance().setInjector(injector);
        core.getListenerRegistry().setGuiceInjectorInstance(injector);
        ClassicModuleGui.registerFileMenuActions(core.getActionRegistry());
        try (InputStream in = SoapUIProInitializer.class.getResourceAsStream(ACTIONS_CONFIG)) {
            core.getActionRegistry().addConfig(in, core.getExtensionClassLoader(), injector);
        } catch (IOException e) {
            Logging.logError(e, "Could not read " + ACTIONS_CONFIG);
        }
        lifecycleManager.initialize(injector);
        Runtime.getRuntime().addShutdownHook(new Thread(lifecycleManager::shutdown, "ApplicationShutdown"));
    }
}
