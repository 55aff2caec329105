/*
 * Static shortcuts to the action, factory and listener registries, each read from the core that
 * ApplicationEnvironment holds at the time of the call.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;

/**
 * Static access to the action, factory and listener registries of the running core.
 */
public final class Registries {

    private Registries() {
    }

    /**
     * Looks up the core anew on every call, so a getter used before setSoapUICore has run finds a
     * null core and throws a NullPointerException.
     */
    private static SoapUICore core() {
        return ApplicationEnvironment.getSoapUICore();
    }

    public static SoapUIActionRegistry getActionRegistry() {
        return core().getActionRegistry();
    }

    public static SoapUIFactoryRegistry getFactoryRegistry() {
        return core().getFactoryRegistry();
    }

    public static ListenerRegistry getListenerRegistry() {
        return core().getListenerRegistry();
    }
}
