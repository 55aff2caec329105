package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.ParameterDispatcherRuleContainerConfig;

/**
 * Where a parameter dispatcher keeps its rules.
 */
public interface ParameterDispatcherContext
{
	/**
	 * The config holding the rules, made when there is none yet.
	 */
	ParameterDispatcherRuleContainerConfig getRuleContainer();
}
