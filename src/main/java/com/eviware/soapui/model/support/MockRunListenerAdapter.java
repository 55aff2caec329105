package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * A mock run listener that does nothing and handles no request itself; subclasses override what
 * they need.
 */
public class MockRunListenerAdapter implements MockRunListener
{
	@Override
	public void onMockRunnerStart( MockRunner mockRunner )
	{
	}

	@Override
	public void onMockRunnerStop( MockRunner mockRunner )
	{
	}

	/**
	 * Returns null, which leaves the request to the service's own dispatching.
	 */
	@Override
	public MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response )
	{
		return null;
	}

	@Override
	public void onMockResult( MockResult result )
	{
	}
}
