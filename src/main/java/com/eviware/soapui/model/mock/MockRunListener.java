package com.eviware.soapui.model.mock;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Told when a virtual service starts and stops and of each request it serves.
 */
public interface MockRunListener
{
	void onMockRunnerStart( MockRunner mockRunner );

	void onMockRunnerStop( MockRunner mockRunner );

	MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response );

	void onMockResult( MockResult result );
}
