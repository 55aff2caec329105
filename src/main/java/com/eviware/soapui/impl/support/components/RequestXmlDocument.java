package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * The message of a SOAP request as an editor document: edits are written into the request, a
 * change of the request's content made elsewhere is shown, and the content is checked against
 * the types of the request's WSDL.
 */
public class RequestXmlDocument extends DefaultXmlDocument implements PropertyChangeListener {
    private final WsdlRequest request;
    private boolean updating;

    public RequestXmlDocument(WsdlRequest request) {
        super(StringUtils.defaultString(request.getRequestContent()));
        this.request = request;
        request.addPropertyChangeListener(Request.REQUEST_PROPERTY, this);
    }

    public WsdlRequest getRequest() {
        return request;
    }

    @Override
    public SchemaTypeSystem getTypeSystem() {
        try {
            return request.getOperation().getInterface().getWsdlContext().getSchemaTypeSystem();
        } catch (Exception e) {
            Logging.logError(e, "Could not load the schema types of " + request.getName());
            return XmlBeans.getBuiltinTypeSystem();
        }
    }

    @Override
    public void setDocumentContent(DocumentContent documentContent) {
        super.setDocumentContent(documentContent);
        if (!updating) {
            updating = true;
            try {
                request.setRequestContent(documentContent.getContentAsString());
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!updating) {
            updating = true;
            try {
                super.setDocumentContent(new DocumentContent(null, StringUtils.defaultString(request.getRequestContent())));
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void release() {
        request.removePropertyChangeListener(Request.REQUEST_PROPERTY, this);
        super.release();
    }
}
