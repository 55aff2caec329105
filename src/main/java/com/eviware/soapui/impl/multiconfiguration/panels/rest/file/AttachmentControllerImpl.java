package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.support.RequestFileAttachment;
import com.eviware.soapui.model.iface.Attachment;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the file attachment on the step's HTTP request. The file's content is cached in the
 * attachment, so the step sends what the user chose even if the file changes later.
 */
public class AttachmentControllerImpl implements AttachmentController {
    private final RestMultiConfigurationTestStep testStep;

    public AttachmentControllerImpl(RestMultiConfigurationTestStep testStep) {
        this.testStep = testStep;
    }

    private RestRequest getRequest() {
        return testStep.getHttpRequest();
    }

    @Override
    public boolean isRequestContainsAttachments() {
        return getRequest().getAttachmentCount() > 0;
    }

    @Override
    public Attachment getFileAttachment() {
        Attachment[] attachments = getRequest().getAttachments();
        return attachments.length > 0 ? attachments[0] : null;
    }

    @Override
    public void addFile(File file) throws IOException {
        getRequest().addAttachment(new RequestFileAttachment(file, true));
    }

    @Override
    public void removeFile() {
        RestRequest request = getRequest();
        for (Attachment attachment : request.getAttachments()) {
            request.removeAttachment(attachment);
        }
    }
}
