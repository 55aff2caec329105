/*
 * Interface of one step of a test case. The step is given the test case runner and its context in
 * prepare, run and finish. prepare may throw, and run returns the step's result. The step also
 * keeps results and execution state, and can be disabled or cancelled.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;

/**
 * One step of a test case.
 */
public interface TestStep extends TestModelItem, ResultContainer, PropertyExpansionContainer
{
	TestCase getTestCase();

	String getLabel();

	boolean isDisabled();

	void setDisabled( boolean disabled );

	void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception;

	TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext );

	void finish( TestCaseRunner testRunner, TestCaseRunContext testRunContext );

	boolean cancel();

	ExecutionState getExecutionState();

	void setRunning();

	void setCompleted( String status );
}
