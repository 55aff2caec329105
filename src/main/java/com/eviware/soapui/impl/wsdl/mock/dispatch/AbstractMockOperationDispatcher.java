/*
 * Holds the operation a dispatcher serves and supplies defaults for the interface: no default
 * response, nothing to release for an editor, and a list selection built from the single-response
 * selectMockResponse that subclasses implement. release goes through releaseEditorComponent, so a
 * subclass that overrides the latter is cleaned up by both calls.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dispatchers: keeps the operation it chooses responses for.
 */
public abstract class AbstractMockOperationDispatcher<MockRequestType extends MockRequest, MockResponseType extends MockResponse>
		implements MockOperationDispatcher
{
	private final MockOperation mockOperation;

	protected AbstractMockOperationDispatcher( MockOperation mockOperation )
	{
		this.mockOperation = mockOperation;
	}

	@Override
	public MockOperation getMockOperation()
	{
		return mockOperation;
	}

	/**
	 * The base keeps no editor; dispatchers that build one drop it here.
	 */
	@Override
	public void releaseEditorComponent()
	{
	}

	@Override
	public boolean hasDefaultResponse()
	{
		// Dispatchers that can fall back to a default response override this.
		return false;
	}

	@Override
	public List selectMockResponses( GenericMockRequest request, MockResult result ) throws Exception
	{
		// The list holds at most one response: the one selectMockResponse picks, or none when it
		// returns null. Exceptions from it propagate to the caller.
		List<GenericMockResponse> responses = new ArrayList<GenericMockResponse>();
		GenericMockResponse response = selectMockResponse( request, result );
		if( response != null )
		{
			responses.add( response );
		}
		return responses;
	}

	@Override
	public void release()
	{
		releaseEditorComponent();
	}
}
