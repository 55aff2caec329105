package com.eviware.soapui.support.resolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects what cannot be found while a loaded item (such as a project) and its children check
 * their external references: missing files, definitions or other items.
 */
public class ResolveContext<T> {
    private final T modelItem;
    private final List<String> unresolved = new ArrayList<>();

    public ResolveContext(T modelItem) {
        this.modelItem = modelItem;
    }

    /**
     * The item that is being resolved.
     */
    public T getModelItem() {
        return modelItem;
    }

    /**
     * Notes a reference that could not be resolved, described for the user.
     */
    public void addUnresolved(String description) {
        unresolved.add(description);
    }

    public List<String> getUnresolved() {
        return Collections.unmodifiableList(unresolved);
    }

    public boolean isEmpty() {
        return unresolved.isEmpty();
    }
}
