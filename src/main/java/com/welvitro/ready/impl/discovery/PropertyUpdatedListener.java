package com.welvitro.ready.impl.discovery;

/**
 * Told when a property of a discovery session changes, such as its transaction count or time.
 */
public interface PropertyUpdatedListener {

    void propertyUpdated(String property, String oldValue, String value);
}
