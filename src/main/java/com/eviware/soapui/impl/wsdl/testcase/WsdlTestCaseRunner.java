package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the enabled steps of a test case in order, telling the test case's run listeners before
 * and after the run and each step. A failed step ends the run when the test case fails on error;
 * a step may send the run to another step with gotoStep.
 */
public class WsdlTestCaseRunner extends AbstractTestRunner implements TestCaseRunner
{
	private final WsdlTestCase testCase;
	private final WsdlTestRunContext runContext;
	private final List<TestStepResult> results = Collections.synchronizedList( new ArrayList<TestStepResult>() );
	private final List<TestRunListener> listeners = new ArrayList<TestRunListener>();
	private int gotoStepIndex = -1;

	public WsdlTestCaseRunner( WsdlTestCase testCase, StringToObjectMap properties )
	{
		super( properties );
		this.testCase = testCase;
		this.runContext = new WsdlTestRunContext( this, getProperties(), testCase );
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	public WsdlTestCase getTestRunnable()
	{
		return testCase;
	}

	public WsdlTestRunContext getRunContext()
	{
		return runContext;
	}

	public List<TestStepResult> getResults()
	{
		return new ArrayList<TestStepResult>( results );
	}

	@Override
	protected void internalRun() throws Exception
	{
		listeners.add( new TestCaseExecutionStateListener() );
		listeners.addAll( List.of( testCase.getTestRunListeners() ) );
		for( TestRunListener listener : listeners )
		{
			listener.beforeRun( this, runContext );
		}

		for( int index = 0; index < testCase.getTestStepCount() && isRunning(); index++ )
		{
			TestStep testStep = testCase.getTestStepAt( index );
			if( testStep.isDisabled() )
			{
				continue;
			}
			TestStepResult result = runTestStep( testStep, index );
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED && testCase.getFailOnError() )
			{
				fail( "Cancelling due to failed test step [" + testStep.getName() + "]" );
			}
			if( gotoStepIndex != -1 )
			{
				index = gotoStepIndex - 1;
				gotoStepIndex = -1;
			}
		}
	}

	private TestStepResult runTestStep( TestStep testStep, int index ) throws Exception
	{
		runContext.setCurrentStepIndex( index );
		for( TestRunListener listener : listeners )
		{
			listener.beforeStep( this, runContext, testStep );
		}
		testStep.prepare( this, runContext );
		TestStepResult result;
		try
		{
			result = testStep.run( this, runContext );
		}
		finally
		{
			testStep.finish( this, runContext );
		}
		results.add( result );
		for( TestRunListener listener : listeners )
		{
			listener.afterStep( this, runContext, result );
		}
		return result;
	}

	@Override
	protected void internalFinally()
	{
		for( TestRunListener listener : listeners )
		{
			listener.afterRun( this, runContext );
		}
		listeners.clear();
	}

	/**
	 * Runs one step of the test case within this run, outside the step order.
	 */
	public TestStepResult runTestStep( TestStep testStep )
	{
		try
		{
			return runTestStep( testStep, testCase.getIndexOfTestStep( testStep ) );
		}
		catch( Exception e )
		{
			fail( e.toString() );
			throw new IllegalStateException( "Failed to run test step [" + testStep.getName() + "]", e );
		}
	}

	public TestStepResult runTestStepByName( String name )
	{
		return runTestStep( testCase.getTestStepByName( name ) );
	}

	/**
	 * Makes the run continue at the step with the given index once the current step is done.
	 */
	public void gotoStep( int index )
	{
		gotoStepIndex = index;
	}

	public void gotoStepByName( String stepName )
	{
		gotoStep( testCase.getTestStepIndexByName( stepName ) );
	}

	/**
	 * The error of the last failed step of the run, or null when no step failed with one.
	 */
	public Throwable getError()
	{
		List<TestStepResult> stepResults = getResults();
		for( int i = stepResults.size() - 1; i >= 0; i-- )
		{
			TestStepResult result = stepResults.get( i );
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED && result.getError() != null )
			{
				return result.getError();
			}
		}
		return null;
	}
}
