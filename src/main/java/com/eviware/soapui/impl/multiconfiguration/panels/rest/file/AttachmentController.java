package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

import com.eviware.soapui.model.iface.Attachment;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the single file attachment of a REST multi-configuration step's request.
 */
public interface AttachmentController {
    boolean isRequestContainsAttachments();

    /**
     * The attached file, or null when there is none.
     */
    Attachment getFileAttachment();

    void addFile(File file) throws IOException;

    /**
     * Removes the attached file, if any.
     */
    void removeFile();
}
