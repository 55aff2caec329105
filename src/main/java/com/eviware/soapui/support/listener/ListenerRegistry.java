/*
 * Records, for each listener interface, listener classes to instantiate on every lookup and
 * ready-made singleton instances. addConfig reads a listener configuration document and loads each
 * interface and class through the supplied class loader. Singleton entries are created at once,
 * and the others are stored as classes. getListeners builds a new list with a fresh instance of
 * each registered class followed by every singleton, all cast to the interface. Instances come
 * from the Guice injector once one is set, otherwise from the no-argument constructor, so
 * singletons made in addConfig use whichever of these is in effect at that moment.
 */
package com.eviware.soapui.support.listener;

import com.eviware.soapui.config.SoapUIListenerConfig;
import com.eviware.soapui.config.SoapuiListenersDocumentConfig;
import com.google.inject.Injector;
import com.welvitro.ready.core.Logging;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener classes registered for each listener interface, from listener configuration files
 * and from code. getListeners makes a new listener of each class every time (through the
 * injector once it is set), except for singletons, which are made once.
 */
public class ListenerRegistry {

    /**
     * Insertion order is kept, both of interfaces and of classes within each list. A class added
     * twice yields two new instances per lookup.
     */
    private final Map<Class<?>, List<Class<?>>> listenerClasses = new LinkedHashMap<>();
    private final Map<Class<?>, List<Object>> singletonListeners = new LinkedHashMap<>();
    private Injector injector;

    /**
     * This affects only instances made after the call. Singletons already created keep the way
     * they were built.
     */
    public void setGuiceInjectorInstance(Injector injector) {
        this.injector = injector;
    }

    /**
     * Adds the listeners of a listener configuration document; unknown classes are logged and
     * left out.
     */
    public void addConfig(InputStream config, ClassLoader classLoader) {
        try {
            // An exception on any entry stops the rest of the document, and entries before it stay
            // registered.
            for (SoapUIListenerConfig listenerConfig : SoapuiListenersDocumentConfig.Factory.parse(config).getSoapuiListeners().getListenerList()) {
                Class<?> listenerInterface = Class.forName(listenerConfig.getListenerInterface(), true, classLoader);
                Class<?> listenerClass = Class.forName(listenerConfig.getListenerClass(), true, classLoader);
                // A singleton is built here, once, rather than on every getListeners call.
                if (listenerConfig.getSingleton()) {
                    addSingletonListener(listenerInterface, instantiate(listenerClass));
                } else {
                    addListener(listenerInterface, listenerClass);
                }
            }
        } catch (Exception e) {
            Logging.logError(e, "Could not read the listener configuration");
        }
    }

    public synchronized void addListener(Class<?> listenerInterface, Class<?> listenerClass) {
        listenerClasses.computeIfAbsent(listenerInterface, k -> new ArrayList<>()).add(listenerClass);
    }

    public synchronized void addSingletonListener(Class<?> listenerInterface, Object listener) {
        singletonListeners.computeIfAbsent(listenerInterface, k -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeListener(Class<?> listenerInterface, Class<?> listenerClass) {
        List<Class<?>> classes = listenerClasses.get(listenerInterface);
        if (classes != null) {
            classes.remove(listenerClass);
        }
    }

    public synchronized void removeSingletonListener(Class<?> listenerInterface, Object listener) {
        List<Object> listeners = singletonListeners.get(listenerInterface);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public synchronized <T> List<T> getListeners(Class<T> listenerInterface) {
        List<T> result = new ArrayList<>();
        for (Class<?> listenerClass : listenerClasses.getOrDefault(listenerInterface, List.of())) {
            try {
                // A class that cannot be built or cast is logged and skipped, so the other
                // listeners are still returned.
                result.add(listenerInterface.cast(instantiate(listenerClass)));
            } catch (Exception e) {
                Logging.logError(e, "Could not create the listener " + listenerClass.getName());
            }
        }
        // Singletons come after the newly made instances in the result, in the order they were
        // added.
        for (Object listener : singletonListeners.getOrDefault(listenerInterface, List.of())) {
            result.add(listenerInterface.cast(listener));
        }
        return result;
    }

    private Object instantiate(Class<?> listenerClass) throws ReflectiveOperationException {
        if (injector != null) {
            return injector.getInstance(listenerClass);
        }
        return listenerClass.getDeclaredConstructor().newInstance();
    }
}
