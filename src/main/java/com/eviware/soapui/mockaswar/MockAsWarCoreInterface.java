package com.eviware.soapui.mockaswar;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * The core of a web application of virtual services: it answers the requests that reach the mock
 * servlet with the running virtual services, and stops them when the application ends.
 */
public interface MockAsWarCoreInterface
{
	void dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException, IOException;

	void stop();
}
