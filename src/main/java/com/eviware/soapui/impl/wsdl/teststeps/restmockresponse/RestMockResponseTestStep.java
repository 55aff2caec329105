/*
 * Runs a REST virtual-response step: it listens for one incoming request on a private
 * RESTMockServicePro and replies with the configured response. The constructor creates that
 * service with one action and one response, then wires assertions and properties. prepare copies
 * the stored port, method, media type, body, status and headers into the mock response and
 * registers an InternalMockRunListener. run starts the mock runner if no result is present yet,
 * waits up to the timeout, then asserts the captured result. When a request arrives, the listener
 * copies its content, headers and result back into the step and stops the runner; finish and
 * cancel also stop the runner and detach the listener.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.HeaderConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.rest.support.handlers.JsonMediaTypeHandler;
import com.eviware.soapui.impl.rest.support.handlers.JsonXmlSerializer;
import com.eviware.soapui.impl.support.http.MediaType;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.MockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlSingleMessageExchangeTestStepResult;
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
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestMockResponseTestStep extends MockResponseTestStep<RestMockResponse> implements MediaType
{
	public final static String ICON_NAME = "/rest_virt_response.svg";
	private final static MessageSupport messages = MessageSupport.getMessages( RestMockResponseTestStep.class );
	private static final Logger logger = LoggerFactory.getLogger( RestMockResponseTestStep.class );
	public final static String PORT_PROPERTY_NAME = "port";
	public final static String PATH_PROPERTY_NAME = "path";
	public final static String TIMEOUT_PROPERTY_NAME = "timeout";
	public final static String REQUEST_PROPERTY_NAME = "request";
	public final static String RESPONSE_PROPERTY_NAME = "response";
	public static final String SEND_RESPONSE_PROPERTY_NAME = "send_response";
	public static final String STATUS_PROPERTY = RestMockResponseTestStep.class.getName() + "@status";

	/**
	 * Assigned in setConfig and resetConfigOnMove. responseConfig is stepConfig's response
	 * element; accessors below read and write these objects directly, so edits land in the step's
	 * stored config.
	 */
	private RESTMockResponseStepConfig stepConfig;
	private RESTMockResponseConfig responseConfig;
	/**
	 * Last captured result; propertyChange re-runs assertions against it.
	 */
	private RestMockResult restMockResult;
	private String request;
	private StringToStringsMap requestHeaders = new StringToStringsMap();
	private InternalMockRunListener mockRunListener;
	private RESTMockServicePro mockService;
	private RestMockAction mockAction;
	/**
	 * A single slot: adding a listener replaces any earlier one.
	 */
	private RunListener runListener;

	/**
	 * Order matters here. initMockService reads the path and response from stepConfig, and
	 * initProperties needs the mockResponse that initMockService creates.
	 */
	public RestMockResponseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );

		initMockService();
		initAssertions();
		initProperties();
	}

	@Override
	public void addRunListener( RunListener runListener )
	{
		this.runListener = runListener;
	}

	/**
	 * Clears the stored listener whatever argument is passed.
	 */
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
		// Restores the start step saved by writeStartStepToConfig.
		if( stepConfig.isSetStartStep() )
		{
			initStartStep( stepConfig.getStartStep() );
		}
	}

	private void initAssertions()
	{
		// Adapts AssertionsSupport to the step config's assertion list, so added, removed and
		// inserted assertions persist with the step.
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
				// Creates a new element at position ix and copies the source's contents into it,
				// so the returned element belongs to this step's config.
				TestAssertionConfig newConf = stepConfig.insertNewAssertion( ix );
				newConf.set( source );
				return newConf;
			}
		} );
	}

	private void initProperties()
	{
		// The request property is computed on every read from the mock response's current result.
		// It is null when no mock response or no result exists.
		addProperty( new DefaultTestStepProperty( messages.get( "RestMockResponseTestStepPanelBuilder.properties.caption.request" ),
				true, new DefaultTestStepProperty.PropertyHandlerAdapter()
		{

			@Override
			public String getValue( DefaultTestStepProperty property )
			{
				MockResult result = mockResponse == null ? null : mockResponse.getMockResult();
				return result == null ? null : result.getMockRequest().getRequestContent();
			}
		}, this ) );

		// Binds the response property to the mock response's responseContent bean property, so
		// reads and writes go through that object.
		if( mockResponse != null )
		{
			addProperty( new TestStepBeanProperty(
					messages.get( "RestMockResponseTestStepPanelBuilder.properties.caption.response" ), false, mockResponse,
					"responseContent", this ) );
		}
	}

	@Override
	public void setConfig( TestStepConfig config )
	{
		super.setConfig( config );

		// Re-reads the generic config as the typed step config; later getters depend on both
		// fields being set here.
		stepConfig = ( RESTMockResponseStepConfig )config.getConfig().changeType( RESTMockResponseStepConfig.type );
		responseConfig = stepConfig.getResponse();
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		stepConfig = ( RESTMockResponseStepConfig )config.getConfig().changeType( RESTMockResponseStepConfig.type );
		responseConfig = stepConfig.getResponse();

		// The mock response and assertions are pointed at the newly moved config objects so later
		// edits reach the right place.
		mockResponse.setConfig( responseConfig );

		assertionsSupport.refresh();
	}

	@Override
	public void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception
	{
		// A fresh listener is created for each run and removed again in finish.
		mockRunListener = new InternalMockRunListener();
		mockService.addMockRunListener( mockRunListener );

		// Pushes settings edited since construction into the mock response before the server can
		// start.
		updateMockResponse();
		prepareAssertions( testRunner, runContext );

		if( isStartStepOfTheSameClass() )
		{
			initStartStepMockRunListener( runContext );
		}

		if( runListener != null )
		{
			runListener.beforeRun( testRunner, runContext );
		}
	}

	@Override
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// Without the required license the step returns a no-license result and starts no server.
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			return createNoLicenseResult();
		}

		WsdlSingleMessageExchangeTestStepResult testStepResult = new WsdlSingleMessageExchangeTestStepResult( this );
		testStepResult.setStatus( TestStepResult.TestStepStatus.UNKNOWN );

		try
		{
			testStepResult.startTimer();

			// If a result is already recorded, no runner is started and no waiting happens.
			if( !mockRunListener.hasResult() )
			{
				// An existing runner is reused and only started when it is not already running.
				if( mockRunner == null )
					mockRunner = mockService.start( ( WsdlTestRunContext )runContext );

				if( !mockRunner.isRunning() )
					mockRunner.start();

				long timeout = getTimeout();
				// Blocks until the listener records a request, the wait is cancelled, or the
				// timeout from stepConfig elapses.
				mockRunListener.waitForRequest( timeout );
			}

			testStepResult.stopTimer();

			// The runner is stopped whether or not a request arrived, so the port is not held
			// between runs.
			stopMockRunner();

			// No result means either a cancel, which gives CANCELED, or a timeout, which gives
			// FAILED with a message carrying the timeout value.
			if( mockRunListener.getLastResult() == null )
			{
				if( mockRunListener.isCanceled() )
				{
					testStepResult.setStatus( TestStepResult.TestStepStatus.CANCELED );
				}
				else
				{
					testStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
					testStepResult.addMessage( String.format( messages.get( "RestMockResponseTestStep.Timeout" ), getTimeout() ) );
				}
			}
			else
			{
				assertResult( ( MockResult )mockRunListener.getLastResult(), runContext );

				setTestStepResult( testStepResult );
				// Clearing the result makes the next run wait for a new request instead of reusing
				// this one.
				mockRunListener.setLastResult( null );
			}
		}
		catch( Exception e )
		{
			testStepResult.stopTimer();
			testStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
			testStepResult.setError( e );
			logger.error( e.toString() );
			e.printStackTrace();
		}

		return testStepResult;
	}

	@Override
	public boolean cancel()
	{
		super.cancel();
		// Stopping the runner and cancelling the listener lets a run blocked in waitForRequest
		// return. This method returns true in every case.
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

		// A listener still waiting is cancelled before it is detached from the service. The field
		// is nulled so a later cancel skips it.
		if( mockRunListener != null )
		{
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

	@Override
	public Icon getIcon()
	{
		// Load-test steps get no icon.
		return isForLoadTest() ? null : ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( ICON_NAME ) );
	}

	@Override
	public String getIconImageAbsolutePath()
	{
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath( ImagePath.themed( ICON_NAME ) );
	}

	@Override
	public String getMediaType()
	{
		return responseConfig.getMediaType();
	}

	@Override
	public void setMediaType( String mediaType )
	{
		responseConfig.setMediaType( mediaType );
	}

	public RestRequestInterface.HttpMethod getMethod()
	{
		// Enum.valueOf throws IllegalArgumentException when the stored method name is not a
		// constant of HttpMethod.
		return RestRequestInterface.HttpMethod.valueOf( stepConfig.getMethod() );
	}

	public void setMethod( RestRequestInterface.HttpMethod method )
	{
		stepConfig.setMethod( method.name() );
	}

	public int getPort()
	{
		return stepConfig.getPort();
	}

	public void setPort( int port )
	{
		stepConfig.setPort( port );
	}

	public long getTimeout()
	{
		return stepConfig.getTimeout();
	}

	public void setTimeout( long timeout )
	{
		stepConfig.setTimeout( timeout );
	}

	public String getHost()
	{
		return stepConfig.getHost();
	}

	public String getPath()
	{
		return stepConfig.getPath();
	}

	public String getResponse()
	{
		CompressedStringConfig content = responseConfig.getResponseContent();
		return CompressedStringSupport.getString( content );
	}

	/**
	 * Fires a change with both old and new body so listeners can compare them.
	 */
	public void setResponse( String response )
	{
		CompressedStringConfig content = responseConfig.getResponseContent();
		String oldResponse = CompressedStringSupport.getString( content );
		CompressedStringSupport.setString( content, response );
		notifyPropertyChanged( RESPONSE_PROPERTY_NAME, oldResponse, response );
	}

	public StringToStringsMap getResponseHeaders()
	{
		// Builds a new map on each call, so changing the result does not change the config. A
		// repeated header name collects several values.
		StringToStringsMap result = new StringToStringsMap();

		for( HeaderConfig header : responseConfig.getHeaderList() )
			result.add( header.getName(), header.getValue() );

		return result;
	}

	public void setResponseHeaders( StringToStringsMap headers )
	{
		// All existing headers are removed first. Each value then becomes its own element, so
		// {"X-A": ["1","2"]} yields two X-A header elements.
		responseConfig.setHeaderArray( new HeaderConfig[ 0 ] );

		for( Map.Entry<String, List<String>> header : headers.entrySet() )
		{
			for( String value : header.getValue() )
			{
				HeaderConfig hc = responseConfig.addNewHeader();
				hc.setName( header.getKey() );
				hc.setValue( value );
			}
		}
	}

	public RestMockResult getRestMockResult()
	{
		return restMockResult;
	}

	public void setRestMockResult( RestMockResult restMockResult )
	{
		this.restMockResult = restMockResult;
	}

	/**
	 * Parses the stored status text. A missing or non-numeric value such as "abc" falls back to
	 * 200, while "404" gives 404.
	 */
	public int getResponseHttpStatus()
	{
		String status = responseConfig.getHttpResponseStatus();
		int ret;

		try
		{
			ret = Integer.valueOf( status ).intValue();
		}
		catch( Exception e )
		{
			ret = 200;
		}

		return ret;
	}

	public void setResponseHttpStatus( int status )
	{
		responseConfig.setHttpResponseStatus( String.valueOf( status ) );
	}

	public String getRequest()
	{
		return request;
	}

	public void setRequest( String request )
	{
		String oldRequest = this.request;
		this.request = request;
		notifyPropertyChanged( REQUEST_PROPERTY_NAME, oldRequest, request );
	}

	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	public void setRequestHeaders( StringToStringsMap headers )
	{
		// Stores a new map built from the argument instead of keeping the caller's map.
		requestHeaders = new StringToStringsMap( headers );
	}

	/**
	 * The service is named from the message bundle and rooted at "/". Its single action starts as
	 * POST at the step path; updateMockResponse later sets the configured method.
	 */
	private boolean initMockService()
	{
		RESTMockServiceConfig config = ( RESTMockServiceConfig )RESTMockServiceConfig.Factory.newInstance();
		config.setName( messages.get( "RestMockResponseTestStep.virtServiceName" ) );
		config.setPath( "/" );

		mockService = new RESTMockServicePro( this.getProject(), config );

		mockAction = mockService.addEmptyMockAction( RestRequestInterface.HttpMethod.POST, getPath() );
		mockResponse = mockAction.addNewMockResponse( messages.get( "RestMockResponseTestStep.virtServiceResponseName" ) );
		mockResponse.setResponseContent( getResponse() );

		return true;
	}

	private boolean updateMockResponse()
	{
		mockService.setPort( getPort() );
		mockAction.setMethod( getMethod() );
		mockResponse.setMediaType( getMediaType() );
		mockResponse.setResponseContent( getResponse() );
		mockResponse.setResponseHttpStatus( getResponseHttpStatus() );
		mockResponse.setResponseHeaders( getResponseHeaders() );

		return true;
	}

	/**
	 * The listener is told before the runner stops. The field is always cleared, so the next run
	 * calls mockService.start again.
	 */
	private void stopMockRunner()
	{
		if( mockRunner != null && mockRunner.isRunning() )
		{
			mockRunListener.onMockRunnerStop( mockRunner );
			mockRunner.stop();
		}

		mockRunner = null;
	}

	/**
	 * Blank content gives null. Content that looks like JSON after trimming is converted to
	 * pretty-printed XML under a root named Request without type hints; anything else uses the
	 * superclass conversion.
	 */
	@Override
	public String getAssertableContentAsXml()
	{
		String content = getAssertableContent();
		if( StringUtils.isBlank( content ) )
		{
			return null;
		}

		String trimmedContent = content.trim();

		if( JsonUtil.seemsToBeJson( trimmedContent ) )
		{
			JsonXmlSerializer serializer = new JsonXmlSerializer();
			serializer.setTypeHintsEnabled( false );
			serializer.setRootName( "Request" );

			return XmlUtils.prettyPrintXml( serializer.write( JsonMediaTypeHandler.createJsonObject( trimmedContent ) ) );
		}
		else
		{
			return super.getAssertableContentAsXml();
		}
	}

	@Override
	public void release()
	{
		super.release();

		// The private mock service is released together with the step.
		if( mockService != null )
			mockService.release();
	}

	@Override
	protected void writeStartStepToConfig( String startStep )
	{
		stepConfig.setStartStep( startStep );
	}

	@Override
	protected void initTestMockResponse( TestCaseRunContext runContext )
	{
	}

	@Override
	protected MockResponseTestStep.CommonMockRunListener getMockRunListener()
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

	/**
	 * When an assertion's configuration or disabled flag changes, the assertions are re-evaluated
	 * against the last captured result using a new submit context, since no run context exists
	 * here.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		String propertyName = evt.getPropertyName();
		if( TestAssertion.CONFIGURATION_PROPERTY.equals( propertyName )
				|| TestAssertion.DISABLED_PROPERTY.equals( propertyName ) )
		{
			assertResult( restMockResult, new WsdlSubmitContext( this ) );
		}
	}

	/**
	 * Records the first usable REST result of a run into the step and wakes the thread waiting in
	 * run.
	 */
	protected class InternalMockRunListener extends MockResponseTestStep.CommonMockRunListener
	{
		protected InternalMockRunListener()
		{
			super( RestMockResponseTestStep.this );
		}

		@Override
		public synchronized void onMockResult( MockResult result )
		{
			// Synchronized, so only the first result is kept: null results, non-REST results and
			// any result arriving while one is recorded are ignored.
			if( result == null || !( result instanceof RestMockResult ) || getLastResult() != null )
			{
				return;
			}

			RestMockResult restMockResult = ( RestMockResult )result;
			// Results that carry no mock response are ignored and waiting continues.
			if( restMockResult.getMockResponse() == null )
			{
				return;
			}

			setWaiting( false );

			// The request content, headers and result are copied into the step before the
			// send-response notification so listeners see the new data.
			RestMockRequest request = ( RestMockRequest )restMockResult.getMockRequest();
			setRequestHeaders( request.getRequestHeaders() );
			setRequest( request.getRequestContent() );
			setRestMockResult( restMockResult );

			notifyPropertyChanged( RestMockResponseTestStep.SEND_RESPONSE_PROPERTY_NAME, null, "" );

			// The result is recorded before stopWaiting wakes run, so run finds it through
			// getLastResult.
			setLastResult( restMockResult );

			stopMockRunner();

			stopWaiting();
		}
	}
}
