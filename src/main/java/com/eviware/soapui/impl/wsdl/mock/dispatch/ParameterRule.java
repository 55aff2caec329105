package com.eviware.soapui.impl.wsdl.mock.dispatch;

import jakarta.servlet.http.HttpServletRequest;

/**
 * A rule of parameter dispatching: when it holds for a request, the response it names is sent.
 */
public interface ParameterRule
{
	String getRuleName();

	/**
	 * The name of the response sent for the requests the rule holds for.
	 */
	String getReturnResponseName();

	boolean evaluateRule( HttpServletRequest request );
}
