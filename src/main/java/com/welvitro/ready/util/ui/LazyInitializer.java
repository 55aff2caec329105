package com.welvitro.ready.util.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lazily built components of a panel, so all of them can be built at once when
 * something needs them before they are shown.
 */
public class LazyInitializer {
    private final List<LazyInitializationComponent> components = new ArrayList<>();

    public void add(LazyInitializationComponent component) {
        components.add(component);
    }

    /**
     * Builds every component that is not built yet.
     */
    public void needInitialize() {
        components.forEach(LazyInitializationComponent::get);
    }
}
