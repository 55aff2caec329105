/*
 * Wraps the simulated error settings of a configuration element: error code, start time, duration,
 * endless flag and response content. The numeric and boolean values are cached in volatile fields
 * loaded once in the constructor, and each setter writes the configuration, updates the cache,
 * then fires a property change event with the old and new value. Response content is not cached
 * and always goes to the configuration.
 */
package com.eviware.soapui.ready.virt.constraints.error;

import com.eviware.soapui.config.VirtErrorConfig;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class VirtError {

    /**
     * Package-private, so classes in this package can fire or register on it directly; events
     * carry this VirtError as source.
     */
    ExtendedPropertyChangeSupport pcs = new ExtendedPropertyChangeSupport(this);
    private final VirtErrorConfig config;
    private volatile int cachedErrorCode;
    private volatile int cachedStartTime;
    private volatile int cachedDuration;
    private volatile boolean cachedEndless;

    public VirtError(VirtErrorConfig virtError) {
        this.config = virtError;
        this.cachedErrorCode = virtError.getCode();
        this.cachedStartTime = virtError.getStart();
        this.cachedDuration = virtError.getDuration();
        this.cachedEndless = virtError.getEndless();

    }


    public int getErrorCode() {
        return cachedErrorCode;
    }


    public void setErrorCode(int code) {
        final int oldValue = cachedErrorCode;
        config.setCode(code);
        cachedErrorCode = code;
        pcs.firePropertyChange("errorCode", oldValue, code);

    }


    public int getStartTime() {
        return cachedStartTime;
    }


    public void setStartTime(int start) {
        final int oldValue = cachedStartTime;
        config.setStart(start);
        cachedStartTime = start;
        pcs.firePropertyChange("startTime", oldValue, start);

    }


    public int getDuration() {
        return cachedDuration;
    }


    public void setDuration(int duration) {
        final int oldValue = cachedDuration;
        config.setDuration(duration);
        cachedDuration = duration;
        pcs.firePropertyChange("duration", oldValue, duration);

    }


    public String getResponseContent() {
        return config.getContent();
    }


    public void setResponseContent(String responseContent) {
        // The old value is read from the configuration before it is overwritten, since there is no
        // cached copy.
        final String oldValue = config.getContent();
        config.setContent(responseContent);
        pcs.firePropertyChange("responseContent", oldValue, responseContent);

    }


    /**
     * Returns the cached flag, not the configuration's current value.
     */
    public boolean getEndless() {
        return cachedEndless;
    }


    public void setEndless(boolean endless) {
        final boolean oldValue = cachedEndless;
        config.setEndless(endless);
        cachedEndless = endless;
        pcs.firePropertyChange("endless", oldValue, endless);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Only events whose property name matches, such as "duration", reach this listener.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

}
