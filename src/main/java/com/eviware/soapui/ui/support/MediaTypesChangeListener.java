package com.eviware.soapui.ui.support;

/**
 * Told when the list of media types offered for a message has changed.
 */
public interface MediaTypesChangeListener {
    void onMediaTypeListChanged();
}
