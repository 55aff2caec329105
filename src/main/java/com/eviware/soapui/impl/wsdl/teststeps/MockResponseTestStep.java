package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.RunListener;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeListener;

/**
 * Base of the steps that run a virtual service of their own, wait for one request to it, answer
 * it with their response and assert on the request. The service may be started earlier, when a
 * start step of the same test case is reached, so that a request sent by that step is caught.
 */
public abstract class MockResponseTestStep<T extends MockResponse> extends WsdlTestStepWithProperties implements AssertionsSupportHolder,
		PropertyChangeListener
{
	protected AssertionsSupport assertionsSupport;
	protected T mockResponse;
	protected MockRunner mockRunner;

	private MockResult lastResult;
	private String startStep;
	private StartStepListener startStepListener;

	protected MockResponseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest )
	{
		super( testCase, config, hasEditor, forLoadTest );
		// Subclasses read their own step config in setConfig, before their constructors go on.
		setConfig( config );
	}

	/**
	 * The name of the property changed when the assertion status of the step changes.
	 */
	protected abstract String getStatusProperty();

	/**
	 * The path the service of the step answers on.
	 */
	protected abstract String getPathForService();

	protected abstract void writeStartStepToConfig( String startStep );

	/**
	 * Readies the response of the step for the run before its service starts.
	 */
	protected abstract void initTestMockResponse( TestCaseRunContext runContext );

	protected abstract CommonMockRunListener getMockRunListener();

	protected abstract MockRunner startMockService( WsdlTestRunContext runContext ) throws Exception;

	protected abstract MockService getMockService();

	/**
	 * Adds a listener told before and after each run of the step, such as its editor.
	 */
	public abstract void addRunListener( RunListener runListener );

	public abstract void removeRunListener( RunListener runListener );

	public T getMockResponse()
	{
		return mockResponse;
	}

	/**
	 * The last request the step asserted; null before one came.
	 */
	public MockResult getLastResult()
	{
		return lastResult;
	}

	public MockRunner getMockRunner()
	{
		return mockRunner;
	}

	public String getStartStep()
	{
		return startStep;
	}

	/**
	 * Names the step of the test case at which the service of this step is started; null or
	 * empty starts it when this step runs.
	 */
	public void setStartStep( String startStep )
	{
		String old = this.startStep;
		initStartStep( startStep );
		writeStartStepToConfig( startStep );
		notifyPropertyChanged( "startStep", old, startStep );
	}

	protected void initStartStep( String startStep )
	{
		this.startStep = StringUtils.isNullOrEmpty( startStep ) ? null : startStep;
	}

	/**
	 * True when the start step is another step of this step's test case.
	 */
	protected boolean isStartStepOfTheSameClass()
	{
		if( startStep == null )
		{
			return false;
		}
		TestStep step = getTestCase().getTestStepByName( startStep );
		return step != null && step != this;
	}

	/**
	 * Starts the service of this step as soon as the start step is about to run.
	 */
	protected void initStartStepMockRunListener( TestCaseRunContext runContext )
	{
		releaseStartStepMockRunListener();
		startStepListener = new StartStepListener();
		getTestCase().addTestRunListener( startStepListener );
	}

	protected void releaseStartStepMockRunListener()
	{
		if( startStepListener != null )
		{
			getTestCase().removeTestRunListener( startStepListener );
			startStepListener = null;
		}
	}

	private class StartStepListener extends TestRunListenerAdapter
	{
		@Override
		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
			if( testStep == null || !testStep.getName().equals( startStep ) || mockRunner != null )
			{
				return;
			}
			try
			{
				initTestMockResponse( runContext );
				mockRunner = startMockService( ( WsdlTestRunContext )runContext );
			}
			catch( Exception e )
			{
				Logging.logError( e, "Failed to start the virtual service of [" + getName() + "]" );
			}
		}
	}

	protected void prepareAssertions( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
	{
		for( WsdlMessageAssertion assertion : assertionsSupport.getAssertionList() )
		{
			assertion.prepare( testRunner, runContext );
		}
	}

	/**
	 * Asserts the request of the result with each enabled assertion of the step, and keeps the
	 * result as the last one.
	 */
	public void assertResult( MockResult result, SubmitContext context )
	{
		AssertionStatus oldStatus = getAssertionStatus();
		lastResult = result;
		if( result != null )
		{
			runRequestAssertions( new MockResultMessageExchange( result, this ), context );
		}
		notifyPropertyChanged( getStatusProperty(), oldStatus, getAssertionStatus() );
	}

	/**
	 * Fills the result of a run from the last asserted request: its exchange, and a failed status
	 * with the assertion errors when an assertion failed.
	 */
	protected void setTestStepResult( WsdlSingleMessageExchangeTestStepResult testStepResult )
	{
		if( lastResult != null )
		{
			testStepResult.setMessageExchange( new MockResultMessageExchange( lastResult, this ) );
		}
		if( getAssertionStatus() == AssertionStatus.FAILED )
		{
			testStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
			for( WsdlMessageAssertion assertion : assertionsSupport.getAssertionList() )
			{
				AssertionError[] errors = assertion.getErrors();
				if( errors != null )
				{
					for( AssertionError error : errors )
					{
						testStepResult.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
					}
				}
			}
		}
		else
		{
			testStepResult.setStatus( TestStepResult.TestStepStatus.OK );
		}
	}

	@Override
	public boolean cancel()
	{
		return true;
	}

	@Override
	public void release()
	{
		releaseStartStepMockRunListener();
		if( assertionsSupport != null )
		{
			assertionsSupport.release();
		}
		super.release();
	}

	/**
	 * The status of the assertions on the last request; unknown until a request came.
	 */
	@Override
	public AssertionStatus getAssertionStatus()
	{
		return lastResult == null ? AssertionStatus.UNKNOWN : assertionsSupport.getAssertionStatus();
	}

	public AssertionsSupport getAssertionsSupport()
	{
		return assertionsSupport;
	}

	@Override
	public ModelItem getModelItem()
	{
		return this;
	}

	@Override
	public TestStep getTestStep()
	{
		return this;
	}

	/**
	 * The interface of the operation the response answers; none for a response bound to a path.
	 */
	@Override
	public Interface getInterface()
	{
		if( mockResponse == null || mockResponse.getMockOperation() == null
				|| mockResponse.getMockOperation().getOperation() == null )
		{
			return null;
		}
		return mockResponse.getMockOperation().getOperation().getInterface();
	}

	/**
	 * The content of the last request received.
	 */
	@Override
	public String getAssertableContent()
	{
		return lastResult == null ? null : lastResult.getMockRequest().getRequestContent();
	}

	public String getAssertableContentAsXml()
	{
		String content = getAssertableContent();
		return content == null || !XmlUtils.seemsToBeXml( content ) ? content : XmlUtils.prettyPrintXml( content );
	}

	/**
	 * The assertions of the step check the request its virtual service received.
	 */
	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.REQUEST;
	}

	@Override
	public String getAssertableMetadata()
	{
		return lastResult == null ? null : lastResult.getMockRequest().getRequestHeaders().toString();
	}

	@Override
	public String getDefaultAssertableContent()
	{
		return "";
	}

	/**
	 * Listens on the service of the step for the one request it waits for: a run waits until a
	 * result came, the wait timed out or the step was cancelled.
	 */
	public static abstract class CommonMockRunListener extends MockRunListenerAdapter
	{
		private final MockResponseTestStep<?> testStep;
		private MockResult lastResult;
		private boolean waiting;
		private boolean canceled;

		protected CommonMockRunListener( MockResponseTestStep<?> testStep )
		{
			this.testStep = testStep;
		}

		public MockResponseTestStep<?> getTestStep()
		{
			return testStep;
		}

		public synchronized boolean hasResult()
		{
			return lastResult != null;
		}

		public synchronized MockResult getLastResult()
		{
			return lastResult;
		}

		public synchronized void setLastResult( MockResult lastResult )
		{
			this.lastResult = lastResult;
		}

		public synchronized boolean isWaiting()
		{
			return waiting;
		}

		public synchronized void setWaiting( boolean waiting )
		{
			this.waiting = waiting;
		}

		public synchronized boolean isCanceled()
		{
			return canceled;
		}

		/**
		 * Ends a wait without a result.
		 */
		public synchronized void cancel()
		{
			canceled = true;
			stopWaiting();
		}

		public synchronized void stopWaiting()
		{
			waiting = false;
			notifyAll();
		}

		/**
		 * Waits until a request came, the step was cancelled or timeout milliseconds passed; a
		 * timeout of zero or less waits without limit.
		 */
		public synchronized void waitForRequest( long timeout ) throws InterruptedException
		{
			canceled = false;
			waiting = true;
			long end = System.currentTimeMillis() + timeout;
			while( waiting && lastResult == null && !canceled )
			{
				if( timeout > 0 )
				{
					long left = end - System.currentTimeMillis();
					if( left <= 0 )
					{
						break;
					}
					wait( left );
				}
				else
				{
					wait();
				}
			}
			waiting = false;
		}

		@Override
		public void onMockRunnerStop( MockRunner mockRunner )
		{
			stopWaiting();
		}

		@Override
		public abstract void onMockResult( MockResult result );
	}
}
