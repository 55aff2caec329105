/*
 * Exposes a REST request's whole body to the form as one content value that reads and writes the
 * request content directly, so there is no copy to keep in step. Edits notify the editor model
 * found through the parent chain. The representation's media type decides whether the form treats
 * the value as text or as binary.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;

import java.util.Objects;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlString;

/**
 * The body of a REST request whose representation has no schema element: the request content as
 * one value. Text media types are edited as text; other media types as binary, so the body can be
 * given as an attached file.
 */
public class RestBodyAttachmentContentParticle extends AbstractFormEditorParticle implements SingleContentEditorParticle {
    private final RestRequestInterface request;
    private final RestRepresentation representation;

    public RestBodyAttachmentContentParticle(RestRequestInterface request, RestRepresentation representation,
                                             FormEditorParticle parent) {
        super("Body", "The content of the request, of media type " + representation.getMediaType(), parent, Type.CONTENT);
        this.request = request;
        this.representation = representation;
    }

    @Override
    public String getValue() {
        return request.getRequestContent();
    }

    @Override
    public void setValue(String value) {
        // Setting the same content again is skipped, so a no-op edit fires no change event; a null
        // value and null content count as equal.
        if (!Objects.equals(request.getRequestContent(), value)) {
            request.setRequestContent(value);
            FormEditorModel model = getEditorModel();
            if (model != null) {
                model.fireParticleChanged(this);
            }
        }
    }

    private boolean isText() {
        String mediaType = representation.getMediaType();
        return mediaType == null || mediaType.startsWith("text/") || mediaType.contains("json") || mediaType.contains("xml")
                || mediaType.contains("x-www-form-urlencoded") || mediaType.contains("javascript");
    }

    @Override
    public SchemaType getSchemaType() {
        return isText() ? XmlString.type : XmlBase64Binary.type;
    }

    /**
     * The media type itself serves as the type name, and it may be null.
     */
    @Override
    public String getTypeName() {
        return representation.getMediaType();
    }

    @Override
    public String[] getOptions() {
        return null;
    }

    @Override
    public boolean isAttribute() {
        return false;
    }

    @Override
    protected FormEditorParticle[] getChildren() {
        return new FormEditorParticle[0];
    }
}
