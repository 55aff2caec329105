/*
 * Holds, per factory type, the factory instances registered for it, in registration order.
 * addConfig parses a factory configuration document, loads and instantiates each listed class
 * through the given class loader, and passes it to addFactory. Code can also add and remove
 * factories directly, and getFactories returns a typed copy of one type's list.
 */
package com.eviware.soapui.support.factory;

import com.eviware.soapui.config.SoapUIFactoryConfig;
import com.eviware.soapui.config.SoapuiFactoriesDocumentConfig;
import com.welvitro.ready.core.Logging;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The factories registered for each factory type (importers, discovery methods, step factories
 * of plugins), from factory configuration files and from code.
 */
public class SoapUIFactoryRegistry {

    /**
     * Keys keep the order in which types were first registered. Lists can hold duplicates, because
     * adding does not check for them.
     */
    private final Map<Class<?>, List<Object>> factories = new LinkedHashMap<>();

    /**
     * Adds the factories of a factory configuration document; unknown classes are logged and left
     * out.
     */
    public void addConfig(InputStream config, ClassLoader classLoader) {
        try {
            // A document that cannot be parsed is logged once and adds nothing. A failing entry
            // does not stop the entries after it.
            for (SoapUIFactoryConfig factoryConfig : SoapuiFactoriesDocumentConfig.Factory.parse(config).getSoapuiFactories().getFactoryList()) {
                try {
                    Class<?> factoryType = Class.forName(factoryConfig.getFactoryType(), true, classLoader);
                    // The factory class needs a no-argument constructor that can be reached from
                    // here; otherwise the exception is caught below.
                    Object factory = Class.forName(factoryConfig.getFactoryClass(), true, classLoader).getDeclaredConstructor().newInstance();
                    addFactory(factoryType, factory);
                } catch (Exception | LinkageError e) {
                    Logging.logError(e, "Could not load the factory " + factoryConfig.getFactoryClass());
                }
            }
        } catch (Exception e) {
            Logging.logError(e, "Could not read the factory configuration");
        }
    }

    public synchronized void addFactory(Class<?> factoryType, Object factory) {
        // The cast throws ClassCastException when the factory is not an instance of the type;
        // addConfig catches it, but direct callers get it.
        factories.computeIfAbsent(factoryType, k -> new ArrayList<>()).add(factoryType.cast(factory));
    }

    public synchronized void removeFactory(Class<?> factoryType, Object factory) {
        List<Object> list = factories.get(factoryType);
        if (list != null) {
            // Removes the first equal entry only, and leaves an empty list in the map when the
            // last one goes.
            list.remove(factory);
        }
    }

    public synchronized <T> List<T> getFactories(Class<T> factoryType) {
        List<T> result = new ArrayList<>();
        // A copy is returned, so callers can iterate it while other code registers factories. An
        // unknown type gives an empty list.
        for (Object factory : factories.getOrDefault(factoryType, List.of())) {
            result.add(factoryType.cast(factory));
        }
        return result;
    }
}
