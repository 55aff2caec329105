package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Outline view of the request that a MockResponseTestStep last received. The request came from
 * a client, so the outline can be browsed but not edited.
 */
public class MockRequestTestStepXmlOutlineEditorView extends XmlOutlineEditorView {
	private final WsdlMockResponseTestStep mockResponseStep;

	public MockRequestTestStepXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
		super(editor, testStep, Mode.REQUEST);
		this.mockResponseStep = testStep;
		setEditable(false);
	}

	/**
	 * The step's "Request" property, which reads the content of the last received request.
	 */
	@Override
	public TestProperty getMessageProperty() {
		return mockResponseStep.getProperty("Request");
	}
}
