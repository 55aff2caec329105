package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

/**
 * Told by the upload and remove actions when the step's file attachment changed, so the panel
 * showing it can follow.
 */
public interface FilePanelUpdateListener {
    /**
     * A file was attached; name is the attachment's name.
     */
    void fileUploaded(String name);

    void fileRemoved();
}
