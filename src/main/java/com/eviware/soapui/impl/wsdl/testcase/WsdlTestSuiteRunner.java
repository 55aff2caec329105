package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the enabled test cases of a test suite, one after another or all at once as the suite's
 * run type says, telling the suite's run listeners about the run and each test case. The suite
 * fails when one of its test cases fails.
 */
public class WsdlTestSuiteRunner extends AbstractTestRunner implements TestSuiteRunner
{
	private final WsdlTestSuite testSuite;
	private final boolean sequential;
	private final SuiteRunContext runContext = new SuiteRunContext();
	private final List<TestCaseRunner> results = Collections.synchronizedList( new ArrayList<TestCaseRunner>() );
	private TestSuiteRunListener[] listeners;

	/**
	 * With forceSequential the test cases run one after another even in a parallel suite.
	 */
	public WsdlTestSuiteRunner( WsdlTestSuite testSuite, StringToObjectMap properties, boolean forceSequential )
	{
		super( properties );
		this.testSuite = testSuite;
		this.sequential = forceSequential || testSuite.getRunType() == TestSuite.TestSuiteRunType.SEQUENTIAL;
	}

	public WsdlTestSuite getTestSuite()
	{
		return testSuite;
	}

	public WsdlTestSuite getTestRunnable()
	{
		return testSuite;
	}

	public TestSuiteRunContext getRunContext()
	{
		return runContext;
	}

	public List<TestCaseRunner> getResults()
	{
		return new ArrayList<TestCaseRunner>( results );
	}

	/**
	 * The suite's setup script runs after the listeners were told of the start, its teardown
	 * script once all test cases are done.
	 */
	@Override
	protected void internalRun() throws Exception
	{
		testSuite.resetExecutionStateWithChildren();
		testSuite.setRunning();
		listeners = testSuite.getTestSuiteRunListeners();
		for( TestSuiteRunListener listener : listeners )
		{
			listener.beforeRun( this, runContext );
		}
		testSuite.runSetupScript( runContext, this );

		List<WsdlTestCaseRunner> started = new ArrayList<WsdlTestCaseRunner>();
		for( WsdlTestCase testCase : testSuite.getTestCaseList() )
		{
			if( !isRunning() )
			{
				break;
			}
			if( testCase.isDisabled() )
			{
				continue;
			}
			for( TestSuiteRunListener listener : listeners )
			{
				listener.beforeTestCase( this, runContext, testCase );
			}
			WsdlTestCaseRunner testCaseRunner = new WsdlTestCaseRunner( testCase,
					new StringToObjectMap( getProperties() ) );
			testCaseRunner.start( !sequential );
			if( sequential )
			{
				finishTestCase( testCaseRunner );
			}
			else
			{
				started.add( testCaseRunner );
			}
		}
		for( WsdlTestCaseRunner testCaseRunner : started )
		{
			testCaseRunner.waitUntilFinished();
			finishTestCase( testCaseRunner );
		}
		testSuite.runTearDownScript( runContext, this );
	}

	private void finishTestCase( WsdlTestCaseRunner testCaseRunner )
	{
		results.add( testCaseRunner );
		for( TestSuiteRunListener listener : listeners )
		{
			listener.afterTestCase( this, runContext, testCaseRunner );
		}
		if( testCaseRunner.getStatus() == TestRunner.Status.FAILED && isRunning() )
		{
			setStatus( Status.FAILED );
		}
	}

	@Override
	protected void internalFinally()
	{
		testSuite.setCompleted( getStatus().toString() );
		if( listeners != null )
		{
			for( TestSuiteRunListener listener : listeners )
			{
				listener.afterRun( this, runContext );
			}
		}
	}

	/**
	 * The run's properties, shared with the test cases of the suite.
	 */
	private class SuiteRunContext extends RunContext implements TestSuiteRunContext
	{
		public TestSuite getTestSuite()
		{
			return testSuite;
		}

		public TestSuiteRunner getTestRunner()
		{
			return WsdlTestSuiteRunner.this;
		}

		public ModelItem getModelItem()
		{
			return testSuite;
		}
	}

	private volatile boolean startedFromGui;

	/**
	 * Marks a run started from the test suite's panel (as opposed to a command line or a project
	 * run).
	 */
	public void setStartedFromGui( boolean startedFromGui )
	{
		this.startedFromGui = startedFromGui;
	}

	public boolean isStartedFromGui()
	{
		return startedFromGui;
	}

	/**
	 * The error of the first test case of the run that failed with one, or null.
	 */
	public Throwable getError()
	{
		for( TestCaseRunner testCaseRunner : getResults() )
		{
			if( testCaseRunner instanceof WsdlTestCaseRunner wsdlRunner && wsdlRunner.getError() != null )
			{
				return wsdlRunner.getError();
			}
		}
		return null;
	}
}
