package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockServiceListener;

/**
 * A virtual service listener that does nothing; subclasses override what they need.
 */
public class MockServiceListenerAdapter implements MockServiceListener
{
	@Override
	public void mockOperationAdded( MockOperation operation )
	{
	}

	@Override
	public void mockOperationRemoved( MockOperation operation )
	{
	}
}
