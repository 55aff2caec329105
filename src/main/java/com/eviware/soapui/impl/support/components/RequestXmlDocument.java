package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.editor.xml.support.ModelItemXmlDocument;
import com.welvitro.ready.core.Logging;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * The message of a SOAP request as an editor document: edits are written into the request, a
 * change of the request's content made elsewhere is shown, and the content is checked against
 * the types of the request's WSDL.
 */
public class RequestXmlDocument extends ModelItemXmlDocument {
    private final WsdlRequest request;

    public RequestXmlDocument(WsdlRequest request) {
        super(request, Request.REQUEST_PROPERTY, request.getRequestContent());
        this.request = request;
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
    protected String getContent() {
        return request.getRequestContent();
    }

    @Override
    protected void setContent(String content) {
        request.setRequestContent(content);
    }
}
