/*
 * Wraps a persisted delay configuration object and keeps volatile copies of its five values, so
 * the getters never read the object itself. The constructor fills the copies once. Each setter
 * writes the new value to the configuration object, then to its copy, and then fires a property
 * change event carrying the old and new values. Listeners registered through the add methods
 * therefore see the state after both updates.
 */
package com.eviware.soapui.ready.virt.delay;

import com.eviware.soapui.config.DelayConfigurationConfig;
import com.eviware.soapui.config.DelayModeConfig;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Allows you to control the delay used before generating virtual service responses.
 */
public class DelayConfigurationImpl<T extends DelayConfigurationConfig> implements DelayConfiguration {

    private final DelayConfigurationConfig config;
    private final PropertyChangeSupport pcs = new ExtendedPropertyChangeSupport(this);
    /**
     * Getters read these fields without locking; volatile makes a value written by a setter on one
     * thread visible to readers on other threads.
     */
    private volatile DelayModeConfig.Enum cachedDelayMode;
    private volatile long cachedDelayMillis;
    private volatile long cachedMinDelayMillis;
    private volatile long cachedMaxDelayMillis;
    private volatile boolean cachedInheritDelayFromService;

    public DelayConfigurationImpl(T config) {
        this.config = config;
        DelayModeConfig.Enum mode = config.getDelayMode();
        // A missing mode in the configuration is read as SINGLE, the same default that
        // setDelayMode applies to null.
        this.cachedDelayMode = mode == null ? DelayModeConfig.SINGLE : mode;
        this.cachedDelayMillis = config.getDelayMillis();
        this.cachedMinDelayMillis = config.getMinDelayMillis();
        this.cachedMaxDelayMillis = config.getMaxDelayMillis();
        // An unset inherit flag counts as true, so a configuration that never stored the flag
        // inherits the service delay.
        this.cachedInheritDelayFromService = config.xgetInheritDelayFromService() == null || config.getInheritDelayFromService();
    }

    @Override
    public DelayModeConfig.Enum getDelayMode() {
        return cachedDelayMode;
    }

    @Override
    public void setDelayMode(DelayModeConfig.Enum delayMode) {
        DelayModeConfig.Enum oldDelayMode = cachedDelayMode;
        DelayModeConfig.Enum newDelayMode = delayMode == null ? DelayModeConfig.SINGLE : delayMode;
        // The configuration is written before the copy and the event, so a listener reading either
        // one sees the new mode.
        this.config.setDelayMode(newDelayMode);
        this.cachedDelayMode = newDelayMode;
        this.pcs.firePropertyChange("delayMode", oldDelayMode, newDelayMode);
    }

    @Override
    public long getDelayMillis() {
        return cachedDelayMillis;
    }

    @Override
    public void setDelayMillis(long delay) {
        long oldDelayMillis = cachedDelayMillis;
        // Negative delays are clamped to zero before storing; for example, -50 is stored and
        // reported as 0. The minimum and maximum setters clamp the same way.
        long newDelayMillis = Math.max(0, delay);
        this.config.setDelayMillis(newDelayMillis);
        this.cachedDelayMillis = newDelayMillis;
        this.pcs.firePropertyChange("delayMillis", oldDelayMillis, newDelayMillis);
    }

    @Override
    public long getMinDelayMillis() {
        return cachedMinDelayMillis;
    }

    @Override
    public void setMinDelayMillis(long minDelay) {
        long oldMinDelayMillis = cachedMinDelayMillis;
        long newMinDelayMillis = Math.max(0, minDelay);
        this.config.setMinDelayMillis(newMinDelayMillis);
        this.cachedMinDelayMillis = newMinDelayMillis;
        this.pcs.firePropertyChange("minDelayMillis", oldMinDelayMillis, newMinDelayMillis);
    }

    @Override
    public long getMaxDelayMillis() {
        return cachedMaxDelayMillis;
    }

    @Override
    public void setMaxDelayMillis(long maxDelay) {
        long oldMaxDelayMillis = cachedMaxDelayMillis;
        long newMaxDelayMillis = Math.max(0, maxDelay);
        this.config.setMaxDelayMillis(newMaxDelayMillis);
        this.cachedMaxDelayMillis = newMaxDelayMillis;
        this.pcs.firePropertyChange("maxDelayMillis", oldMaxDelayMillis, newMaxDelayMillis);
    }

    @Override
    public boolean isInheritDelayFromService() {
        return cachedInheritDelayFromService;
    }

    @Override
    public void setInheritDelayFromService(boolean inheritDelayFromService) {
        // The flag is stored as given with no default, unlike the constructor, which treats an
        // unset value as true.
        boolean oldInheritDelayFromService = cachedInheritDelayFromService;
        this.config.setInheritDelayFromService(inheritDelayFromService);
        this.cachedInheritDelayFromService = inheritDelayFromService;
        this.pcs.firePropertyChange("inheritDelayFromService", oldInheritDelayFromService, inheritDelayFromService);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Registers a listener for one property name only, such as "delayMillis" or "delayMode", the
     * names the setters fire.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }
}
