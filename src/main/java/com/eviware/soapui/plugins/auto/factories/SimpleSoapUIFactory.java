package com.eviware.soapui.plugins.auto.factories;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the factories made for annotated plugin classes: it names the factory type under
 * which it is registered and creates a new instance of the annotated class on each call.
 */
public abstract class SimpleSoapUIFactory<T> {
    private final Class<?> factoryType;
    private final Class<T> objectClass;

    protected SimpleSoapUIFactory(Class<?> factoryType, Class<T> objectClass) {
        this.factoryType = factoryType;
        this.objectClass = objectClass;
    }

    /**
     * The interface this factory implements and is registered for in the factory registry.
     */
    public Class<?> getFactoryType() {
        return factoryType;
    }

    public Class<T> getObjectClass() {
        return objectClass;
    }

    /**
     * Creates a new instance of the plugin class through its public no-argument constructor.
     */
    protected T create() {
        try {
            return objectClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not create " + objectClass.getName(), e.getTargetException());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + objectClass.getName()
                    + "; it needs a public constructor without arguments", e);
        }
    }
}
