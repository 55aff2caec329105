package com.eviware.x.dialogs;

/**
 * Receives the progress of a running Worker.
 */
public interface XProgressMonitor {

    void setProgress(int value, String string);
}
