package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.http.HttpRequest;

/**
 * Told when a virtual service starts and stops and of each request it serves.
 */
public interface MockRunListener
{
	void onMockRunnerStart( MockRunner mockRunner );

	void onMockRunnerStop( MockRunner mockRunner );

	MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response );

	void onMockResult( MockResult result );

	/**
	 * Told before a request of the project is routed on to a live service. Listeners that don't
	 * watch routing leave it as it is.
	 */
	default void beforeRoute( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method )
	{
	}

	/**
	 * Told after a routed request got its answer from the live service, with the exchange that was
	 * recorded. Listeners that don't watch routing leave it as it is.
	 */
	default void afterRoute( WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest method,
			WsdlMonitorMessageExchange messageExchange )
	{
	}
}
