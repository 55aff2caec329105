package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.ParameterDispatcherRuleContainerConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;

/**
 * Keeps the parameter dispatching rules of a REST virtual action in the action's config
 * ("parameterDispatcherRules"), so they are saved with the project.
 */
public class RestParameterDispatcherContext implements ParameterDispatcherContext
{
	private final RestMockAction mockAction;

	public RestParameterDispatcherContext( RestMockAction mockAction )
	{
		this.mockAction = mockAction;
	}

	public RestMockAction getMockAction()
	{
		return mockAction;
	}

	@Override
	public ParameterDispatcherRuleContainerConfig getRuleContainer()
	{
		RESTMockActionConfig config = mockAction.getConfig();
		return config.isSetParameterDispatcherRules() ? config.getParameterDispatcherRules()
				: config.addNewParameterDispatcherRules();
	}
}
