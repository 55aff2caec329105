package com.eviware.soapui.listeners;

/**
 * A service that has work to undo when the program ends.
 */
public interface HasDestroy {
    void destroy();
}
