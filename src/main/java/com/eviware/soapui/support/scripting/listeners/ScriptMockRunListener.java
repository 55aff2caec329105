/*
 * Forwards each mock-runner and routing callback to the listener returned by the inherited
 * syncClass(), and passes the same arguments through unchanged. Any Throwable thrown there is
 * logged rather than passed back to the mock runner or router that made the call.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.welvitro.ready.core.Logging;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.http.HttpRequest;

public class ScriptMockRunListener extends AbstractScriptListener<MockRunListener> implements MockRunListener {

	@Override
	public MockResult onMockRequest(MockRunner mockRunner, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) {
		// Catching Throwable rather than Exception means errors raised inside the delegate are
		// also logged here instead of reaching the caller.
		try {
			return syncClass().onMockRequest(mockRunner, httpServletRequest, httpServletResponse);
		} catch (Throwable t) {
			Logging.logError(t);
			// A failed delegate yields null, so the caller receives no MockResult for this
			// request.
			return null;
		}
	}

	@Override
	public void onMockResult(MockResult mockResult) {
		try {
			syncClass().onMockResult(mockResult);
		} catch (Throwable t) {
			Logging.logError(t);
		}
	}

	@Override
	public void onMockRunnerStart(com.eviware.soapui.model.mock.MockRunner dispatcher) {
		try {
			syncClass().onMockRunnerStart(dispatcher);
		} catch (Throwable t) {
			Logging.logError(t);
		}
	}

	@Override
	public void onMockRunnerStop(com.eviware.soapui.model.mock.MockRunner dispatcher) {
		try {
			syncClass().onMockRunnerStop(dispatcher);
		} catch (Throwable t) {
			Logging.logError(t);
		}
	}

	/**
	 * The routing hooks follow the same log-and-continue pattern, so a failing delegate does not
	 * interrupt routing.
	 */
	@Override
	public void beforeRoute(WsdlProject project, ServletRequest httpRequest, ServletResponse httpResponse,
			HttpRequest httpMethod) {
		try {
			syncClass().beforeRoute(project, httpRequest, httpResponse, httpMethod);
		} catch (Throwable t) {
			Logging.logError(t);
		}
	}

	@Override
	public void afterRoute(WsdlProject project, ServletRequest httpRequest, ServletResponse httpResponse,
			HttpRequest httpMessage, WsdlMonitorMessageExchange lastMonitoredMessageExchange) {
		try {
			syncClass().afterRoute(project, httpRequest, httpResponse, httpMessage, lastMonitoredMessageExchange);
		} catch (Throwable t) {
			Logging.logError(t);
		}
	}

}
