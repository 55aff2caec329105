package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;

/**
 * The core of the running application: its settings and the registries of actions, factories
 * and listeners, and the class loader of extension libraries.
 */
public interface SoapUICore {

    Settings getSettings();

    /**
     * Writes the settings to the settings file.
     */
    void saveSettings() throws Exception;

    SoapUIActionRegistry getActionRegistry();

    SoapUIFactoryRegistry getFactoryRegistry();

    ListenerRegistry getListenerRegistry();

    ClassLoader getExtensionClassLoader();
}
