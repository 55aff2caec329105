/*
 * Holds the properties and current step of one test case run, or of a single step run on its own.
 * The runner builds it with the run's property map and sets the current step index before each
 * step. For a single step, the step is fixed at construction and getCurrentStep always returns it.
 * Property reads, writes and expansions work on the map directly, and expansions use this context.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.UUID;

/**
 * The context of one test case run, or of running a single test step on its own: the run's
 * properties, which steps and scripts share, and the step being run.
 */
public class WsdlTestRunContext implements TestCaseRunContext
{
	private final WsdlTestCaseRunner testRunner;
	private final TestCase testCase;
	private final TestStep singleStep;
	private final StringToObjectMap properties;
	/**
	 * Fixed per context, so each run or single-step run gets its own id.
	 */
	private final String executionId = UUID.randomUUID().toString();
	/**
	 * -1 until the runner sets an index before the first step.
	 */
	private int currentStepIndex = -1;

	public WsdlTestRunContext( WsdlTestCaseRunner testRunner, StringToObjectMap properties, TestCase testCase )
	{
		this.testRunner = testRunner;
		this.testCase = testCase;
		this.singleStep = null;
		// The runner passes its own property map, which AbstractTestRunner never leaves null, so
		// steps and the runner share it.
		this.properties = properties == null ? new StringToObjectMap() : properties;
	}

	/**
	 * A context for running the given step outside a test case run.
	 */
	public WsdlTestRunContext( TestStep testStep )
	{
		// A context built this way has no runner: getTestRunner returns null.
		this( null, testStep );
	}

	/**
	 * A context for running the given step on its own with the given runner.
	 */
	protected WsdlTestRunContext( WsdlTestCaseRunner testRunner, TestStep testStep )
	{
		this.testRunner = testRunner;
		this.testCase = testStep.getTestCase();
		this.singleStep = testStep;
		this.properties = new StringToObjectMap();
		// -1 when the step has no test case, or when getIndexOfTestStep does not find it in the
		// case.
		this.currentStepIndex = testCase == null ? -1 : testCase.getIndexOfTestStep( testStep );
	}

	public WsdlTestCaseRunner getTestRunner()
	{
		return testRunner;
	}

	public TestCase getTestCase()
	{
		return testCase;
	}

	public TestStep getCurrentStep()
	{
		if( singleStep != null )
		{
			return singleStep;
		}
		// Out of range before the first step (-1) or past the last step, and null in both cases.
		return currentStepIndex < 0 || currentStepIndex >= testCase.getTestStepCount() ? null
				: testCase.getTestStepAt( currentStepIndex );
	}

	public int getCurrentStepIndex()
	{
		return currentStepIndex;
	}

	/**
	 * Package-private, so within this package only; WsdlTestCaseRunner calls it before each step.
	 */
	void setCurrentStepIndex( int index )
	{
		currentStepIndex = index;
	}

	public String getExecutionId()
	{
		return executionId;
	}

	public StringToObjectMap getProperties()
	{
		return properties;
	}

	public Object getProperty( String name )
	{
		return properties.get( name );
	}

	public void setProperty( String name, Object value )
	{
		properties.put( name, value );
	}

	public Object put( String name, Object value )
	{
		return properties.put( name, value );
	}

	public boolean hasProperty( String name )
	{
		return properties.containsKey( name );
	}

	public Object removeProperty( String name )
	{
		return properties.remove( name );
	}

	public String[] getPropertyNames()
	{
		// Returns a new array of the names, so later changes to the map do not alter it.
		return properties.keySet().toArray( new String[properties.size()] );
	}

	public String expand( String content )
	{
		return PropertyExpander.expandProperties( this, content );
	}

	public ModelItem getModelItem()
	{
		// For a single-step context, expansions and owners resolve against the step rather than
		// the test case.
		return singleStep != null ? singleStep : testCase;
	}
}
