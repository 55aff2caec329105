package com.eviware.soapui.listeners;

/**
 * Told when the data shown by a panel has changed.
 */
@FunctionalInterface
public interface DataChangedListener {
    void dataChanged();
}
