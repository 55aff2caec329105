package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Outline view of the request that a mock response of a virtual service last answered. The
 * request came from a client, so the outline can be browsed but not edited.
 */
public class WsdlMockRequestXmlOutlineEditorView extends XmlOutlineEditorView {
	private final WsdlMockResponse mockResponse;

	public WsdlMockRequestXmlOutlineEditorView(XmlEditor editor, WsdlMockResponse mockResponse) {
		super(editor, mockResponse, Mode.REQUEST);
		this.mockResponse = mockResponse;
		setEditable(false);
	}

	public WsdlMockResponse getMockResponse() {
		return mockResponse;
	}

	/**
	 * A mock response of a virtual service is not a test step: its properties are the ones the
	 * user defined, and none of them holds the request, so there is no property to transfer from.
	 */
	@Override
	public TestProperty getMessageProperty() {
		return null;
	}
}
