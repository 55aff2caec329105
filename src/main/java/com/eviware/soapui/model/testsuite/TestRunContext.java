package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.SubmitContext;

/**
 * The context of a run: the properties that its steps share.
 */
public interface TestRunContext extends SubmitContext
{
	TestRunner getTestRunner();

	String getExecutionId();
}
