package com.welvitro.ready.util.ui;

/**
 * A value made on its first {@link #get()} and kept from then on.
 *
 * @param <T> the type of the value
 */
public abstract class LazyInitialization<T> {
    private T value;
    private boolean initialized;

    protected abstract T initialize();

    public T get() {
        if (!initialized) {
            value = initialize();
            initialized = true;
        }
        return value;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
