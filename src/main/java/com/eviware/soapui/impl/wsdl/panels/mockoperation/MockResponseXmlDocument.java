package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.xml.support.ModelItemXmlDocument;
import com.welvitro.ready.core.Logging;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * The content of a SOAP mock response as an editor document: edits are written into the
 * response, a change of the content made elsewhere is shown, and the content is checked against
 * the types of the WSDL of the mocked operation.
 */
public class MockResponseXmlDocument extends ModelItemXmlDocument {
    private final WsdlMockResponse mockResponse;

    public MockResponseXmlDocument(WsdlMockResponse mockResponse) {
        super(mockResponse, AbstractMockResponse.RESPONSE_CONTENT_PROPERTY, mockResponse.getResponseContent());
        this.mockResponse = mockResponse;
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
    protected String getContent() {
        return mockResponse.getResponseContent();
    }

    @Override
    protected void setContent(String content) {
        mockResponse.setResponseContent(content);
    }
}
