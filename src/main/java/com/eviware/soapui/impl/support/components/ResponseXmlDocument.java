/*
 * Keeps an editor document in step with a SOAP request's response. The constructor shows the
 * current response and registers the document as a listener on the request's response property.
 * Each change then replaces the whole document content with the new response's text, and no
 * response gives empty text. Calling release unregisters the listener, so the request stops
 * updating the document.
 */
package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * The response of a SOAP request as an editor document: it follows the request's latest response
 * and is checked against the types of the request's WSDL.
 */
public class ResponseXmlDocument extends DefaultXmlDocument implements PropertyChangeListener {
    private final WsdlRequest request;

    public ResponseXmlDocument(WsdlRequest request) {
        super(contentOf(request.getResponse()));
        this.request = request;
        request.addPropertyChangeListener(Request.RESPONSE_PROPERTY, this);
    }

    private static String contentOf(Response response) {
        return response == null ? "" : response.getContentAsString();
    }

    @Override
    public SchemaTypeSystem getTypeSystem() {
        // Any failure along operation, interface and WSDL context, including a null on the way,
        // logs the error and falls back to the built-in XML Schema types.
        try {
            return request.getOperation().getInterface().getWsdlContext().getSchemaTypeSystem();
        } catch (Exception e) {
            Logging.logError(e, "Could not load the schema types of " + request.getName());
            return XmlBeans.getBuiltinTypeSystem();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // A null new value, meaning the response was cleared, empties the document.
        setDocumentContent(new DocumentContent(null, contentOf((Response) event.getNewValue())));
    }

    @Override
    public void release() {
        request.removePropertyChangeListener(Request.RESPONSE_PROPERTY, this);
        super.release();
    }
}
