/*
 * Gives every test suite listener callback an empty body: test cases, test steps and security
 * tests being added or removed, and test cases and steps being moved. A subclass overrides only
 * the events it handles, as the composite-project listener does with testCaseRemoved alone.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;

/**
 * A test suite listener that does nothing; subclasses override what they need.
 */
public class TestSuiteListenerAdapter implements TestSuiteListener
{
	@Override
	public void testCaseAdded( TestCase testCase )
	{
	}

	@Override
	public void testCaseRemoved( TestCase testCase )
	{
	}

	@Override
	public void testCaseMoved( TestCase testCase, int index, int offset )
	{
	}

	@Override
	public void testStepAdded( TestStep testStep, int index )
	{
	}

	@Override
	public void testStepRemoved( TestStep testStep, int index )
	{
	}

	@Override
	public void testStepMoved( TestStep testStep, int fromIndex, int offset )
	{
	}

	@Override
	public void securityTestAdded( SecurityTest securityTest )
	{
	}

	@Override
	public void securityTestRemoved( SecurityTest securityTest )
	{
	}
}
