/*
 * Declares a test suite as a runnable that belongs to a project and has a PARALLEL or SEQUENTIAL
 * run type. Its test cases can be read by position, name, id or as a list. Two kinds of listener
 * hear of changes to its contents and of its runs. run takes a context map and a boolean async
 * flag and returns the suite's runner.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.List;
import java.util.UUID;

/**
 * A test suite: the test cases of a project that run together.
 */
public interface TestSuite extends TestRunnable
{
	enum TestSuiteRunType
	{
		PARALLEL, SEQUENTIAL
	}

	Project getProject();

	@Override
	Project getParent();

	int getTestCaseCount();

	TestCase getTestCaseAt( int index );

	TestCase getTestCaseByName( String testCaseName );

	TestCase getTestCaseById( UUID testCaseId );

	List<? extends TestCase> getTestCaseList();

	int getIndexOfTestCase( TestCase testCase );

	void addTestSuiteListener( TestSuiteListener listener );

	void removeTestSuiteListener( TestSuiteListener listener );

	TestSuiteRunType getRunType();

	boolean isDisabled();

	String getLabel();

	TestSuiteRunner run( StringToObjectMap context, boolean async );

	void addTestSuiteRunListener( TestSuiteRunListener listener );

	void removeTestSuiteRunListener( TestSuiteRunListener listener );
}
