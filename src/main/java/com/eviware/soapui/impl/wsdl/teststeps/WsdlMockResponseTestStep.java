/*
 * Runs a one-shot virtual SOAP service inside a test case. Construction builds an in-memory
 * service config, a mock operation and the step's response from the step config, then adds
 * assertion storage and the Request and Response properties. Before each run, prepare registers a
 * fresh InternalMockRunListener and copies port, path and operation into the service. run starts
 * the service unless a request is already held, blocks until a request arrives or the timeout
 * passes, stops the service and asserts on the request. The listener runs on the request's thread,
 * and finish detaches it and stops the runner, so prepare has to come before every run.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.config.MockResponseStepConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.RunListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Test step that runs a local SOAP virtual service for one operation, waits for one request to
 * it, answers it with the configured response and asserts on the request. With a query, only a
 * request whose query (an XPath) gives the match is taken.
 */
public class WsdlMockResponseTestStep extends MockResponseTestStep<WsdlMockResponse>
{
	/**
	 * Event names for notifyPropertyChanged; the class-name prefix keeps them apart from the event
	 * names of other classes.
	 */
	public static final String STATUS_PROPERTY = WsdlMockResponseTestStep.class.getName() + "@status";
	public static final String QUERY_PROPERTY = WsdlMockResponseTestStep.class.getName() + "@query";
	public static final String MATCH_PROPERTY = WsdlMockResponseTestStep.class.getName() + "@match";
	public static final String ICON_NAME = "/virtual_response.svg";
	/**
	 * Port used when the config stores none; see getPort.
	 */
	public static final int DEFAULT_PORT = 8181;
	/**
	 * Wait for a request, in milliseconds, when the config stores none: 60000 ms is one minute.
	 */
	public static final long DEFAULT_TIMEOUT = 60000;

	/**
	 * The step's own part of the test step config, retyped by setConfig; every getter and setter
	 * below reads or writes it directly, and initMockService needs it set by the time the
	 * constructor calls it.
	 */
	private MockResponseStepConfig stepConfig;
	/**
	 * Built once per step and reused by every run; initTestMockResponse refreshes only its port,
	 * path and operation.
	 */
	private WsdlTestMockService mockService;
	private WsdlMockOperation mockOperation;
	/**
	 * Made anew by each prepare and set to null by finish, so it is null between runs; cancel and
	 * finish check for that.
	 */
	private InternalMockRunListener mockRunListener;
	/**
	 * Holds one listener only: adding replaces the previous one, and removing clears it whatever
	 * listener is passed.
	 */
	private RunListener runListener;

	public WsdlMockResponseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		// Order matters: initProperties binds the Response property to mockResponse, which
		// initMockService creates.
		initMockService();
		initAssertions();
		initProperties();
	}

	@Override
	public void setConfig( TestStepConfig config )
	{
		super.setConfig( config );
		// A step without a config element gets one, so that changeType has something to retype.
		if( config.getConfig() == null )
		{
			config.addNewConfig();
		}
		// changeType returns the retyped object, and that object is what all later reads and
		// writes go through.
		stepConfig = ( MockResponseStepConfig )config.getConfig().changeType( MockResponseStepConfig.type );
		// Guarantees a response element, which initMockService hands to WsdlMockResponse.
		if( stepConfig.getResponse() == null )
		{
			stepConfig.addNewResponse();
		}
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		setConfig( config );
		// The old config elements are gone after a move, so the response and the assertions are
		// pointed at the new ones; both null checks allow a call before they exist.
		if( mockResponse != null )
		{
			mockResponse.setConfig( stepConfig.getResponse() );
		}
		if( assertionsSupport != null )
		{
			assertionsSupport.refresh();
		}
	}

	private void initMockService()
	{
		// The service config exists only in memory, filled from the step's name, path and port.
		MockServiceConfig serviceConfig = MockServiceConfig.Factory.newInstance();
		serviceConfig.setName( getName() );
		serviceConfig.setPath( getPath() );
		serviceConfig.setPort( getPort() );
		mockService = new WsdlTestMockService( this, serviceConfig );

		// getOperation is null here when the interface cannot be found; initTestMockResponse sets
		// the operation later, once it resolves.
		mockOperation = new WsdlMockOperation( mockService, serviceConfig.addNewMockOperation(), getOperation() );
		mockResponse = new WsdlMockResponse( mockOperation, stepConfig.getResponse() );
		if( StringUtils.isNullOrEmpty( mockResponse.getName() ) )
		{
			mockResponse.setName( getName() );
		}
		// Only a response without content gets default content from createResponse(true); existing
		// content is never replaced.
		if( mockResponse.getResponseContent() == null && getOperation() != null )
		{
			mockResponse.setResponseContent( getOperation().createResponse( true ) );
		}
	}

	private void initAssertions()
	{
		// Assertions are stored in the step config, so adding, removing or inserting them through
		// AssertionsSupport edits the saved step.
		assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
		{
			@Override
			public TestAssertionConfig addNewAssertion()
			{
				return stepConfig.addNewAssertion();
			}

			@Override
			public List<TestAssertionConfig> getAssertionList()
			{
				return stepConfig.getAssertionList();
			}

			@Override
			public void removeAssertion( int ix )
			{
				stepConfig.removeAssertion( ix );
			}

			@Override
			public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
			{
				// An empty element is inserted at ix and source is copied into it, so the returned
				// config belongs to this step.
				TestAssertionConfig newConf = stepConfig.insertNewAssertion( ix );
				newConf.set( source );
				return newConf;
			}
		} );
	}

	private void initProperties()
	{
		// Computed on each read from the last result, giving null before any request has been
		// taken.
		addProperty( new DefaultTestStepProperty( "Request", true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{
			@Override
			public String getValue( DefaultTestStepProperty property )
			{
				return getLastResult() == null ? null : getLastResult().getMockRequest().getRequestContent();
			}
		}, this ) );
		// Bound to the responseContent bean property of mockResponse, so writing Response changes
		// what the service sends.
		addProperty( new TestStepBeanProperty( "Response", false, mockResponse, "responseContent", this ) );
	}

	public WsdlMockResponse getMockResponse()
	{
		return mockResponse;
	}

	/**
	 * The operation whose requests the step answers, from the interface and operation names of
	 * its config; null when the project has no such operation.
	 */
	public WsdlOperation getOperation()
	{
		if( stepConfig.getInterface() == null )
		{
			return null;
		}
		Interface iface = getTestCase().getTestSuite().getProject().getInterfaceByName( stepConfig.getInterface() );
		// An interface that is not a WSDL interface also gives null.
		return iface instanceof WsdlInterface wsdlInterface ? wsdlInterface.getOperationByName( stepConfig.getOperation() ) : null;
	}

	public void setOperation( WsdlOperation operation )
	{
		// Only the names are stored, so getOperation looks the operation up again on each call;
		// the mock operation is updated at once.
		stepConfig.setInterface( operation.getInterface().getName() );
		stepConfig.setOperation( operation.getName() );
		mockOperation.setOperation( operation );
	}

	public int getPort()
	{
		// isSetPort tells an absent port from a stored one, and only an absent port falls back to
		// 8181.
		return stepConfig.isSetPort() ? stepConfig.getPort() : DEFAULT_PORT;
	}

	public void setPort( int port )
	{
		stepConfig.setPort( port );
	}

	public String getPath()
	{
		// A null or empty path both become "/".
		return StringUtils.isNullOrEmpty( stepConfig.getPath() ) ? "/" : stepConfig.getPath();
	}

	public void setPath( String path )
	{
		stepConfig.setPath( path );
	}

	public String getHost()
	{
		return stepConfig.getHost();
	}

	public long getTimeout()
	{
		return stepConfig.isSetTimeout() ? stepConfig.getTimeout() : DEFAULT_TIMEOUT;
	}

	public void setTimeout( long timeout )
	{
		stepConfig.setTimeout( timeout );
	}

	public String getQuery()
	{
		return stepConfig.getQuery();
	}

	public void setQuery( String query )
	{
		String old = getQuery();
		stepConfig.setQuery( query );
		notifyPropertyChanged( QUERY_PROPERTY, old, query );
	}

	public String getMatch()
	{
		return stepConfig.getMatch();
	}

	public void setMatch( String match )
	{
		String old = getMatch();
		stepConfig.setMatch( match );
		notifyPropertyChanged( MATCH_PROPERTY, old, match );
	}

	/**
	 * True when the step has no query, or the query of the step gives its match on the request.
	 */
	boolean matchesQuery( WsdlMockRequest request )
	{
		if( StringUtils.isNullOrEmpty( getQuery() ) )
		{
			return true;
		}
		// A request with no DOM never matches a set query.
		Document document = request.getDocument();
		if( document == null )
		{
			return false;
		}
		try
		{
			// evaluate returns the XPath string value: for example, the query count(//item) on a
			// request with two item elements gives "2", which matches only when match is "2".
			String value = XPathFactory.newInstance().newXPath().evaluate( getQuery(), document );
			// A null match compares as the empty string, so a query that selects nothing, and so
			// gives "", matches when no match is set.
			return value.equals( getMatch() == null ? "" : getMatch() );
		}
		catch( Exception e )
		{
			// Any XPath error, such as an invalid expression, counts as no match rather than
			// failing the step.
			return false;
		}
	}

	@Override
	public Interface getInterface()
	{
		WsdlOperation operation = getOperation();
		return operation == null ? null : operation.getInterface();
	}

	@Override
	public void addRunListener( RunListener runListener )
	{
		this.runListener = runListener;
	}

	@Override
	public void removeRunListener( RunListener runListener )
	{
		this.runListener = null;
	}

	@Override
	protected String getStatusProperty()
	{
		return STATUS_PROPERTY;
	}

	@Override
	protected String getPathForService()
	{
		return getPath();
	}

	@Override
	public void afterLoad()
	{
		super.afterLoad();
		// The start step is restored only when the config holds one.
		if( stepConfig.isSetStartStep() )
		{
			initStartStep( stepConfig.getStartStep() );
		}
	}

	@Override
	protected void writeStartStepToConfig( String startStep )
	{
		// Stores the start step in this step's config, where afterLoad reads it back.
		stepConfig.setStartStep( startStep );
	}

	/**
	 * Takes the port, path and operation of the step into its service before it starts.
	 */
	@Override
	protected void initTestMockResponse( TestCaseRunContext runContext )
	{
		// Called from prepare after the listener is registered, so edits to port and path made
		// since the last run take effect at the next start.
		mockService.setPort( getPort() );
		mockService.setPath( getPath() );
		// The identity check avoids resetting a mock operation that already serves the resolved
		// operation; an operation that cannot be resolved leaves the previous one in place.
		if( getOperation() != null && mockOperation.getOperation() != getOperation() )
		{
			mockOperation.setOperation( getOperation() );
		}
	}

	@Override
	protected CommonMockRunListener getMockRunListener()
	{
		return mockRunListener;
	}

	@Override
	protected MockRunner startMockService( WsdlTestRunContext runContext ) throws Exception
	{
		return mockService.start( runContext );
	}

	@Override
	protected MockService getMockService()
	{
		return mockService;
	}

	public WsdlTestMockService getTestMockService()
	{
		return mockService;
	}

	@Override
	public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
	{
		super.prepare( testRunner, runContext );
		// A new listener per run, so a result kept during an earlier run is never seen by this
		// one.
		mockRunListener = new InternalMockRunListener();
		mockService.addMockRunListener( mockRunListener );
		initTestMockResponse( runContext );
		prepareAssertions( testRunner, runContext );
		if( isStartStepOfTheSameClass() )
		{
			initStartStepMockRunListener( runContext );
		}
		// The single run listener hears beforeRun last, once the service and assertions are set
		// up.
		if( runListener != null )
		{
			runListener.beforeRun( testRunner, runContext );
		}
	}

	@Override
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// When the license check fails, the step returns at once without starting the service.
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			return createNoLicenseResult();
		}

		WsdlSingleMessageExchangeTestStepResult testStepResult = new WsdlSingleMessageExchangeTestStepResult( this );
		testStepResult.startTimer();
		try
		{
			// When the listener already holds a request, the service is neither started nor waited
			// on.
			if( !mockRunListener.hasResult() )
			{
				// A runner that is already set is reused, and started only when it is not running.
				if( mockRunner == null )
				{
					mockRunner = startMockService( ( WsdlTestRunContext )runContext );
				}
				if( !mockRunner.isRunning() )
				{
					mockRunner.start();
				}
				// Blocks this thread until onMockResult wakes it, cancel ends the wait, or the
				// timeout passes; with no timeout set, that is up to 60000 ms.
				mockRunListener.waitForRequest( getTimeout() );
			}
			testStepResult.stopTimer();
			// The service is stopped as soon as the wait ends, whatever the outcome.
			stopMockRunner();

			// No result means a cancel or a timeout, and isCanceled tells them apart.
			if( mockRunListener.getLastResult() == null )
			{
				if( mockRunListener.isCanceled() )
				{
					testStepResult.setStatus( TestStepResult.TestStepStatus.CANCELED );
				}
				else
				{
					testStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
					testStepResult.addMessage( "Timeout after " + getTimeout() + " ms waiting for a request" );
				}
			}
			else
			{
				assertResult( mockRunListener.getLastResult(), runContext );
				setTestStepResult( testStepResult );
				// Clearing the result makes the next run wait for a new request instead of reusing
				// this one.
				mockRunListener.setLastResult( null );
			}
		}
		catch( Exception e )
		{
			// An exception from starting the service or from asserting fails the step and keeps
			// the exception; the runner may still be running at this point, and finish stops it.
			testStepResult.stopTimer();
			testStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
			testStepResult.setError( e );
		}
		return testStepResult;
	}

	@Override
	public boolean cancel()
	{
		super.cancel();
		// Stops the service first, then ends a wait blocked in waitForRequest; it returns true in
		// every case.
		stopMockRunner();
		if( mockRunListener != null )
		{
			mockRunListener.cancel();
		}
		return true;
	}

	@Override
	public void finish( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		super.finish( testRunner, runContext );
		if( mockRunListener != null )
		{
			// A run still blocked in its wait is released before the listener is detached.
			if( mockRunListener.isWaiting() )
			{
				mockRunListener.cancel();
			}
			mockService.removeMockRunListener( mockRunListener );
			mockRunListener = null;
		}
		releaseStartStepMockRunListener();
		stopMockRunner();
		if( runListener != null )
		{
			runListener.afterRun( testRunner, runContext );
		}
	}

	private void stopMockRunner()
	{
		if( mockRunner != null && mockRunner.isRunning() )
		{
			mockRunner.stop();
		}
		// The runner is dropped even when it has already stopped, so the next start makes a new
		// one.
		mockRunner = null;
	}

	@Override
	public void release()
	{
		super.release();
		if( mockService != null )
		{
			mockService.release();
		}
	}

	/**
	 * Re-asserts the last request when an assertion is changed, enabled or disabled.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( TestAssertion.CONFIGURATION_PROPERTY.equals( evt.getPropertyName() )
				|| TestAssertion.DISABLED_PROPERTY.equals( evt.getPropertyName() ) )
		{
			// A new submit context is used because a re-assert outside a run has no run context.
			assertResult( getLastResult(), new WsdlSubmitContext( this ) );
		}
	}

	/**
	 * Takes the first request that the query of the step accepts and wakes the waiting run.
	 */
	protected class InternalMockRunListener extends CommonMockRunListener
	{
		protected InternalMockRunListener()
		{
			super( WsdlMockResponseTestStep.this );
		}

		@Override
		public synchronized void onMockResult( MockResult result )
		{
			// Ignores null results, anything after the first kept result, requests that are not
			// WsdlMockRequest and requests the query rejects. Being synchronized, two requests
			// that arrive together cannot both be kept.
			if( result == null || getLastResult() != null || !( result.getMockRequest() instanceof WsdlMockRequest request )
					|| !matchesQuery( request ) )
			{
				return;
			}
			setWaiting( false );
			setLastResult( result );
			// The result itself is sent as the new value of STATUS_PROPERTY.
			notifyPropertyChanged( STATUS_PROPERTY, null, result );
			// The waiting run stops the service once it wakes; this is the thread of the request.
			stopWaiting();
		}
	}

	/**
	 * Transfers from this step read the request that the mock service received.
	 * Transfers from a mock response step read the request it received.
	 */
	@Override
	public String getDefaultSourcePropertyName()
	{
		return "Request";
	}

	/**
	 * Transfers to a mock response step write the response it sends.
	 */
	@Override
	public String getDefaultTargetPropertyName()
	{
		return "Response";
	}
}
