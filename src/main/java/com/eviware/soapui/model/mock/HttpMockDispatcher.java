package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Dispatches the HTTP requests that a virtual service gets.
 */
public interface HttpMockDispatcher extends GenericMockDispatcher
{
	MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException;
}
