/*
 * Each dispatcher picks responses for one operation, either a single one or a list. It may offer a
 * Swing component for editing it, and release lets it give up what it holds.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;

import java.util.List;

import javax.swing.JComponent;

/**
 * Chooses which of an operation's responses answers a request.
 */
public interface MockOperationDispatcher
{
	GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result ) throws Exception;

	/**
	 * Raw List; in AbstractMockOperationDispatcher it holds the single choice of
	 * selectMockResponse, or nothing.
	 */
	List selectMockResponses( GenericMockRequest request, MockResult result ) throws Exception;

	MockOperation getMockOperation();

	boolean hasDefaultResponse();

	JComponent getEditorComponent();

	void releaseEditorComponent();

	void release();
}
