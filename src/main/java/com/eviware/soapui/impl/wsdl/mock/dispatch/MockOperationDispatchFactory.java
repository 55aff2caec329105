package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.MockOperation;

/**
 * Builds one kind of dispatcher for an operation; its display name is the dispatch style.
 */
public interface MockOperationDispatchFactory
{
	MockOperationDispatcher build( MockOperation mockOperation );

	String getDisplayName();
}
