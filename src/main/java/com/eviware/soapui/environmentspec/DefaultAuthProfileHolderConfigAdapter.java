package com.eviware.soapui.environmentspec;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.xmlbeans.XmlObject;

/**
 * Adapter for configs whose environment spec is a plain AuthProfileHolderEnvironmentSpec element:
 * subclasses say how to get, add and remove that element in their config.
 */
public abstract class DefaultAuthProfileHolderConfigAdapter<T extends XmlObject> extends BaseEnvironmentSpecConfigAdapter {

    private T config;

    protected DefaultAuthProfileHolderConfigAdapter(T config) {
        this.config = config;
    }

    protected T getConfig() {
        return config;
    }

    /**
     * Repoints the adapter, e.g. when its model item is moved and gets a new config.
     */
    protected void setConfig(T config) {
        this.config = config;
    }

    @Nullable
    protected abstract AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    @Nonnull
    protected abstract AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    protected abstract void removeEnvironmentSpec();

    @Override
    protected List<AuthProfileHolderEnvironmentSpecEntryConfig> getEntries() {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        return spec == null ? Collections.emptyList() : spec.getEntryList();
    }

    @Override
    protected AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry() {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        if (spec == null) {
            spec = addNewEnvironmentSpec();
        }
        return spec.addNewEntry();
    }

    /**
     * Removing the last entry removes the spec element too.
     */
    @Override
    protected void removeEntry(int index) {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        if (spec == null) {
            return;
        }
        spec.removeEntry(index);
        if (spec.sizeOfEntryArray() == 0) {
            removeEnvironmentSpec();
        }
    }
}
