/*
 * Edits one simple-content node of the XML form, either an element or an attribute, as a single
 * string. getValue reads the node text, creating a missing required element on demand, and turns a
 * "cid:" reference into an attachment name for binary or any-typed items. setValue does the
 * reverse: it links the entered name to an existing attachment or attaches a local file, then
 * writes the node and notifies the editor model. deleteExistingAttachment serves both clearing and
 * replacing, and asks the user before removing anything.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.MutableAttachmentContainer;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class SingleContentXmlEditorParticle<T extends Node> extends AbstractXmlContentEditorParticle<T>
        implements SingleContentEditorParticle {
    public SingleContentXmlEditorParticle(SchemaItem element, T node, XmlFormEditorParticle parent) {
        super(element, node, parent);
    }

    @Override
    public String getValue() {
        // Without a DOM node, a required element is created so that it appears in the XML, but a
        // missing attribute is not; either way the value shown is empty.
        if (!hasDomNode()) {
            if (isRequired() && !isAttribute()) {
                getDomNode(true);
            }

            return "";
        }

        String value = XmlUtils.getNodeValue(getDomNode(false));
        // substring(4) strips the four-character "cid:" prefix, so "cid:photo.png" looks up part
        // "photo.png" and shows the name of the first attachment for that part.
        if (StringUtils.hasContent(value) && isAttachmentType() && value.startsWith("cid:")) {
            Attachment[] attachments =
                    getEditorModel().getAttachmentContainer().getAttachmentsForPart(value.substring(4));
            if (attachments.length > 0) {
                value = attachments[0].getName();
            } else {
                // When no attachment belongs to that part, an attachment named like the part id is
                // searched for; if none matches, the raw "cid:" value is returned.
                for (Attachment att : getEditorModel().getAttachmentContainer().getAttachments()) {
                    if (att.getName().equals(value.substring(4))) {
                        return att.getName();

                    }
                }
            }
        }

        return value;
    }

    /**
     * Binary and any-typed schema items are the only ones treated as holding attachment
     * references.
     */
    private boolean isAttachmentType() {
        return SchemaUtils.isAnyType(getSchemaItem().getSchemaType())
                || SchemaUtils.isBinaryType(getSchemaItem().getSchemaType());
    }

    @Override
    public void setValue(String value) {
        if (isAttachmentType()) {
            AttachmentContainer container = getEditorModel().getAttachmentContainer();
            if (StringUtils.hasContent(value)) {
                // Property expansion applies only to the file path; the name comparison in the
                // next loop uses the raw text.
                String filename = PropertyExpander.expandProperties(getEditorModel().getModelItem(), value);
                boolean found = false;
                // Text equal to an existing attachment name becomes a "cid:" reference to it, and
                // no file is attached.
                for (Attachment att : container.getAttachments()) {
                    if (att.getName().equals(value)) {
                        value = "cid:" + att.getName();
                        found = true;

                    }
                }

                if (!found) {
                    File attachmentFile = new File(filename);
                    if (attachmentFile.exists()) {
                        // index counts attachments checked before a name match, so it reaches the
                        // array length only when no attachment has the file's name; only that case
                        // attaches the file.
                        int index = 0;
                        for (Attachment attachment : container.getAttachments()) {
                            if (attachment.getName().equals(attachmentFile.getName())) {
                                value = attachment.getPart();
                                break;
                            }
                            index++;
                        }
                        if (index == container.getAttachments().length && container instanceof MutableAttachmentContainer) {
                            // Before attaching, attachments referenced by the node's current value
                            // may be removed, with the user's consent.
                            deleteExistingAttachment(container);

                            Attachment attachment = null;
                            try {
                                // The user chooses whether the file is cached in the request; the
                                // part is set to the file name, so the node stores "cid:" followed
                                // by that name.
                                boolean cache = UISupport.confirm("Cache file in request?", "Attach file");
                                attachment = ((MutableAttachmentContainer) container).attachFile(attachmentFile, cache);
                                attachment.setPart(attachmentFile.getName());
                                value = "cid:" + attachment.getPart();
                            } catch (IOException e) {
                                UISupport.showErrorMessage(e);
                                // If attaching fails, the error is shown and the node is cleared.
                                value = "";
                            }

                        }
                    }
                }
            } else {
                // Empty input offers to drop the attachments the old value referenced, then writes
                // the empty value.
                deleteExistingAttachment(container);
            }
        }

        // getDomNode(true) creates the node if it is missing; listeners hear of the change only
        // when setNodeValue reports that the value changed.
        if (XmlUtils.setNodeValue(getDomNode(true), value)) {
            getEditorModel().fireParticleChanged(this);
        }
    }

    private void deleteExistingAttachment(AttachmentContainer container) {
        Node domNode = getDomNode(false);
        if (domNode != null) {
            // The old value is property-expanded before the "cid:" check, so an expression that
            // resolves to a reference is also found.
            String oldValue =
                    PropertyExpander.expandProperties(getEditorModel().getModelItem(), XmlUtils.getNodeValue(domNode));
            if (oldValue != null && oldValue.startsWith("cid:") && container instanceof MutableAttachmentContainer) {
                Attachment[] attachments = container.getAttachmentsForPart(oldValue.substring(4));
                // Nothing is removed unless the container is mutable, the part has attachments and
                // the user confirms.
                if (attachments.length > 0 && UISupport.confirm("Delete attached files?", "Clear Attachment")) {
                    for (Attachment attachment : attachments) {
                        ((MutableAttachmentContainer) container).removeAttachment(attachment);
                    }
                }
            }
        }
    }

    @Override
    public void dump(PrintWriter writer, String indent) {
        super.dump(writer, indent);
        // Because getValue can create a missing required element, dumping can add that element to
        // the document.
        writer.println(indent + "Value: " + getValue());
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        // A single-content node has no child particles.
        return new XmlFormEditorParticle[0];
    }
}
