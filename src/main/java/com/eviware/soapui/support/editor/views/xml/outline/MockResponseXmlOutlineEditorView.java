package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Outline view of the content of a mock response of a virtual service; edits in the outline are
 * written back to the response content.
 */
public class MockResponseXmlOutlineEditorView extends XmlOutlineEditorView {
	private final WsdlMockResponse mockResponse;

	public MockResponseXmlOutlineEditorView(XmlEditor editor, WsdlMockResponse mockResponse) {
		super(editor, mockResponse, Mode.RESPONSE);
		this.mockResponse = mockResponse;
	}

	public WsdlMockResponse getMockResponse() {
		return mockResponse;
	}

	/**
	 * A mock response of a virtual service is not a test step: its properties are the ones the
	 * user defined, and none of them holds the response, so there is no property to transfer to.
	 */
	@Override
	public TestProperty getMessageProperty() {
		return null;
	}
}
