package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockOperationDispatchStyleConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.XPathMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.RouteToLiveDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveHttpResponseBuilder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.support.StringUtils;

import java.util.Random;

import org.apache.xmlbeans.XmlObject;

/**
 * A virtual operation of a WSDL virtual service: answers the requests for one operation of a
 * WSDL interface with one of its responses, in sequence, at random, or as its dispatcher chooses.
 */
public class WsdlMockOperation extends AbstractMockOperation<MockOperationConfig, WsdlMockRequest, WsdlMockResponse>
{
	public static final String DISPATCH_STYLE_PROPERTY = WsdlMockOperation.class.getName() + "@dispatchstyle";
	public static final String DEFAULT_RESPONSE_PROPERTY = WsdlMockOperation.class.getName() + "@defaultresponse";
	public static final String OPERATION_PROPERTY = WsdlMockOperation.class.getName() + "@operation";
	public static final String DISPATCH_PATH_PROPERTY = WsdlMockOperation.class.getName() + "@dispatchPath";

	private final Random random = new Random();
	private WsdlOperation operation;
	private MockOperationDispatcher dispatcher;
	private int sequenceIndex;

	public WsdlMockOperation( WsdlMockService mockService, MockOperationConfig config )
	{
		this( mockService, config, null );
	}

	/**
	 * A virtual operation for the given operation; without one, the operation is looked up in the
	 * project by the interface and operation names of the config.
	 */
	public WsdlMockOperation( WsdlMockService mockService, MockOperationConfig config, WsdlOperation operation )
	{
		super( config, mockService, "/virtual_operation.svg" );
		this.operation = operation;
		if( operation != null )
		{
			config.setInterface( operation.getInterface().getName() );
			config.setOperation( operation.getName() );
			if( !config.isSetName() )
			{
				config.setName( operation.getName() );
			}
		}
		for( MockResponseConfig responseConfig : config.getResponseList() )
		{
			addMockResponse( buildMockResponse( responseConfig ) );
		}
	}

	protected WsdlMockResponse buildMockResponse( MockResponseConfig config )
	{
		return new WsdlMockResponse( this, config );
	}

	@Override
	public WsdlMockService getMockService()
	{
		return ( WsdlMockService )getParent();
	}

	@Override
	public WsdlOperation getOperation()
	{
		if( operation == null && getMockService().getProject() != null && getConfig().getInterface() != null )
		{
			Interface iface = getMockService().getProject().getInterfaceByName( getConfig().getInterface() );
			if( iface instanceof WsdlInterface wsdlInterface )
			{
				operation = wsdlInterface.getOperationByName( getConfig().getOperation() );
			}
		}
		return operation;
	}

	public void setOperation( WsdlOperation operation )
	{
		WsdlOperation old = getOperation();
		this.operation = operation;
		getConfig().setInterface( operation == null ? null : operation.getInterface().getName() );
		getConfig().setOperation( operation == null ? null : operation.getName() );
		notifyPropertyChanged( OPERATION_PROPERTY, old, operation );
	}

	public WsdlInterface getInterface()
	{
		WsdlOperation wsdlOperation = getOperation();
		return wsdlOperation == null ? null : wsdlOperation.getInterface();
	}

	/**
	 * SEQUENCE when none is set.
	 */
	public MockOperationDispatchStyleConfig.Enum getDispatchStyle()
	{
		return getConfig().isSetDispatchStyle() ? getConfig().getDispatchStyle() : MockOperationDispatchStyleConfig.SEQUENCE;
	}

	public void setDispatchStyle( MockOperationDispatchStyleConfig.Enum dispatchStyle )
	{
		MockOperationDispatchStyleConfig.Enum old = getDispatchStyle();
		getConfig().setDispatchStyle( dispatchStyle );
		if( old != dispatchStyle && dispatcher != null )
		{
			dispatcher.release();
			dispatcher = null;
		}
		notifyPropertyChanged( DISPATCH_STYLE_PROPERTY, old, dispatchStyle );
	}

	public String getDefaultResponse()
	{
		return getConfig().getDefaultResponse();
	}

	public void setDefaultResponse( String defaultResponse )
	{
		String old = getDefaultResponse();
		getConfig().setDefaultResponse( defaultResponse );
		notifyPropertyChanged( DEFAULT_RESPONSE_PROPERTY, old, defaultResponse );
	}

	/**
	 * The dispatcher that chooses the responses; none for the sequence and random styles.
	 */
	public MockOperationDispatcher getDispatcher()
	{
		return dispatcher;
	}

	/**
	 * Dispatches with a dispatcher built by the factory; a null factory goes back to the style
	 * kept in the config.
	 */
	public void setDispatcher( MockOperationDispatchFactory factory )
	{
		if( dispatcher != null )
		{
			dispatcher.release();
		}
		dispatcher = factory == null ? null : factory.build( this );
	}

	/**
	 * Adds a response named name; with createResponse its content is a response message built
	 * from the operation's definition.
	 */
	public WsdlMockResponse addNewMockResponse( String name, boolean createResponse )
	{
		MockResponseConfig responseConfig = getConfig().addNewResponse();
		responseConfig.setName( name );
		WsdlMockResponse mockResponse = buildMockResponse( responseConfig );
		if( createResponse && getOperation() != null )
		{
			mockResponse.setResponseContent( getOperation().createResponse( true ) );
		}
		addMockResponse( mockResponse );
		if( getMockResponseCount() == 1 && StringUtils.isNullOrEmpty( getDefaultResponse() ) )
		{
			setDefaultResponse( name );
		}
		return mockResponse;
	}

	public WsdlMockResponse addNewMockResponse( String name )
	{
		return addNewMockResponse( name, true );
	}

	@Override
	public String getScript()
	{
		return getConfig().getDispatchPath();
	}

	@Override
	public void setScript( String script )
	{
		String old = getScript();
		getConfig().setDispatchPath( script );
		notifyPropertyChanged( DISPATCH_PATH_PROPERTY, old, script );
	}

	@Override
	protected void removeResponseFromConfig( int index )
	{
		getConfig().removeResponse( index );
	}

	@Override
	protected XmlObject getMockResponseConfigAt( int index )
	{
		return getConfig().getResponseArray( index );
	}

	/**
	 * Chooses the response for the request (the live service's answer when the dispatcher routes
	 * the request to it; else the dispatcher's choice, such as the one an XPath names, or by the
	 * dispatch style the next one in sequence or one at random; then the default response) and
	 * sends it.
	 */
	@SuppressWarnings( "unchecked" )
	public WsdlMockResult dispatchRequest( WsdlMockRequest request ) throws DispatchException
	{
		WsdlMockResult result = new WsdlMockResult( request );
		result.setMockOperation( this );
		try
		{
			GenericMockResponse response = null;
			if( dispatcher == null && getDispatchStyle() == MockOperationDispatchStyleConfig.XPATH )
			{
				dispatcher = new XPathMockOperationDispatcher( this, RouteToLiveClientPoolImpl.singleton(),
						RouteToLiveHttpResponseBuilder.singleton() );
			}
			if( dispatcher instanceof RouteToLiveDispatcher<?> )
			{
				response = ( ( RouteToLiveDispatcher<WsdlMockRequest> )dispatcher ).getRoutedResponse( request );
			}
			if( response == null && dispatcher != null )
			{
				response = dispatcher.selectMockResponse( request, result );
			}
			else if( dispatcher == null && getMockResponseCount() > 0 )
			{
				if( getDispatchStyle() == MockOperationDispatchStyleConfig.RANDOM )
				{
					response = getMockResponseAt( random.nextInt( getMockResponseCount() ) );
				}
				else if( getDispatchStyle() == MockOperationDispatchStyleConfig.SEQUENCE )
				{
					response = getMockResponseAt( sequenceIndex++ % getMockResponseCount() );
				}
			}
			if( response == null && getDefaultResponse() != null )
			{
				response = getMockResponseByName( getDefaultResponse() );
			}
			if( response == null )
			{
				throw new DispatchException( "Missing response for operation [" + getName() + "]" );
			}
			WsdlMockResponse mockResponse = ( WsdlMockResponse )response;
			mockResponse.execute( request, result );
			setLastMockResult( result );
			return result;
		}
		catch( DispatchException e )
		{
			throw e;
		}
		catch( Exception e )
		{
			throw new DispatchException( e );
		}
	}

	@Override
	public void release()
	{
		if( dispatcher != null )
		{
			dispatcher.release();
		}
		super.release();
	}
}
