/*
 * Wraps a request as an attachment container, reading its attachments afresh on each call and
 * filtering them by message part name.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of a request, found by the message part they belong to.
 */
public class RequestAttachmentContainer implements AttachmentContainer {
    private final Request request;

    public RequestAttachmentContainer(Request request) {
        this.request = request;
    }

    @Override
    public Attachment[] getAttachments() {
        return request.getAttachments();
    }

    @Override
    public Attachment[] getAttachmentsForPart(String partName) {
        List<Attachment> result = new ArrayList<>();
        for (Attachment attachment : request.getAttachments()) {
            // A null part name matches nothing and gives an empty array; the name comparison is
            // exact and case-sensitive.
            if (partName != null && partName.equals(attachment.getPart())) {
                result.add(attachment);
            }
        }
        // A new array is returned on each call, in the request's own attachment order.
        return result.toArray(new Attachment[0]);
    }
}
