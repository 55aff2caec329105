package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * The content of a SOAP mock response as an editor document: edits are written into the
 * response, a change of the content made elsewhere is shown, and the content is checked against
 * the types of the WSDL of the mocked operation.
 */
public class MockResponseXmlDocument extends DefaultXmlDocument implements PropertyChangeListener {
    private final WsdlMockResponse mockResponse;
    private boolean updating;

    public MockResponseXmlDocument(WsdlMockResponse mockResponse) {
        super(StringUtils.defaultString(mockResponse.getResponseContent()));
        this.mockResponse = mockResponse;
        mockResponse.addPropertyChangeListener(AbstractMockResponse.RESPONSE_CONTENT_PROPERTY, this);
    }

    public WsdlMockResponse getMockResponse() {
        return mockResponse;
    }

    @Override
    public SchemaTypeSystem getTypeSystem() {
        WsdlOperation operation = mockResponse.getMockOperation() == null ? null : mockResponse.getMockOperation().getOperation();
        if (operation == null) {
            return XmlBeans.getBuiltinTypeSystem();
        }
        try {
            return operation.getInterface().getWsdlContext().getSchemaTypeSystem();
        } catch (Exception e) {
            Logging.logError(e, "Could not load the schema types of " + mockResponse.getName());
            return XmlBeans.getBuiltinTypeSystem();
        }
    }

    @Override
    public void setDocumentContent(DocumentContent documentContent) {
        super.setDocumentContent(documentContent);
        if (!updating) {
            updating = true;
            try {
                mockResponse.setResponseContent(documentContent.getContentAsString());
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
                super.setDocumentContent(new DocumentContent(null, StringUtils.defaultString(mockResponse.getResponseContent())));
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void release() {
        mockResponse.removePropertyChangeListener(AbstractMockResponse.RESPONSE_CONTENT_PROPERTY, this);
        super.release();
    }
}
