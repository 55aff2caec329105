package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.List;

/**
 * A test case: an ordered list of test steps.
 */
public interface TestCase extends TestRunnable
{
	TestSuite getTestSuite();

	@Override
	TestSuite getParent();

	TestStep getTestStepAt( int index );

	int getIndexOfTestStep( TestStep testStep );

	int getTestStepCount();

	List<TestStep> getTestStepList();

	TestStep getTestStepByName( String stepName );

	TestStep findTestStepById( String id );

	/**
	 * Adds a step made from the config at the index, or at the end for -1.
	 */
	TestStep insertTestStep( TestStepConfig stepConfig, int index );

	List<LoadTest> getLoadTestList();

	List<SecurityTest> getSecurityTestList();

	TestCaseRunner run( StringToObjectMap context, boolean async );

	void addTestRunListener( TestRunListener listener );

	void removeTestRunListener( TestRunListener listener );

	boolean isDisabled();

	String getLabel();

	TestCaseConfig getConfig();

	/**
	 * The steps that are instances of the given class, in test case order.
	 */
	<T extends TestStep> List<T> getTestStepsOfType( Class<T> stepClass );
}
