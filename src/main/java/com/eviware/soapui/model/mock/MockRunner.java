package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Runs a virtual service.
 */
public interface MockRunner
{
	MockRunContext getMockContext();

	/**
	 * Starts (again) answering the requests of the service.
	 */
	void start() throws Exception;

	void stop();

	boolean isRunning();

	MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException;
}
