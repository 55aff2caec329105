/*
 * Holds one REST mock action backed by its RESTMockActionConfig. The resource path, method,
 * default response, dispatch style and dispatch path live in the config, while the dispatcher and
 * the sequence position live only in this object. The constructor builds a response object for
 * each response already in the config, and addNewMockResponse adds to both. dispatchRequest picks
 * a response and has it execute against the request.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.RouteToLiveDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveResponseBuilder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveRestResponseBuilder;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.support.StringUtils;

import org.apache.xmlbeans.XmlObject;

/**
 * An action of a REST virtual service: answers the requests of one method on one resource path
 * with one of its responses, chosen by its dispatcher or, without one, in sequence.
 */
public class RestMockAction extends AbstractMockOperation<RESTMockActionConfig, RestMockRequest, RestMockResponse>
{
	public static final String RESOURCE_PATH_PROPERTY = RestMockAction.class.getName() + "@resourcePath";
	public static final String METHOD_PROPERTY = RestMockAction.class.getName() + "@method";
	public static final String DISPATCH_PATH_PROPERTY = RestMockAction.class.getName() + "@dispatchPath";
	public static final String SEQUENCE_DISPATCH_STYLE = "SEQUENCE";

	private final RouteToLiveClientPool routeToLiveClientPool;
	private final RouteToLiveResponseBuilder routeToLiveResponseBuilder;
	private MockOperationDispatcher dispatcher;
	/**
	 * Position of the next response in sequence style. It only grows, and is reduced modulo the
	 * response count when used.
	 */
	private int sequenceIndex;

	public RestMockAction( RestMockService mockService, RESTMockActionConfig config )
	{
		// Uses the shared singleton pool and response builder; the longer constructor takes others
		// in their place.
		this( mockService, config, RouteToLiveClientPoolImpl.singleton(), RouteToLiveRestResponseBuilder.singleton() );
	}

	public RestMockAction( RestMockService mockService, RESTMockActionConfig config, RouteToLiveClientPool routeToLiveClientPool,
			RouteToLiveResponseBuilder routeToLiveResponseBuilder )
	{
		super( config, mockService, "/rest_virt_action.svg" );
		this.routeToLiveClientPool = routeToLiveClientPool;
		this.routeToLiveResponseBuilder = routeToLiveResponseBuilder;
		// Each stored response config gets its own RestMockResponse, in config order, built
		// through the overridable buildRestMockResponse.
		for( RESTMockResponseConfig responseConfig : config.getResponseList() )
		{
			addMockResponse( buildRestMockResponse( responseConfig ) );
		}
	}

	protected RestMockResponse buildRestMockResponse( RESTMockResponseConfig config )
	{
		return new RestMockResponse( this, config );
	}

	@Override
	public RestMockService getMockService()
	{
		return ( RestMockService )getParent();
	}

	/**
	 * A REST action answers a path and method; it is bound to no defined operation.
	 */
	@Override
	public Operation getOperation()
	{
		return null;
	}

	public String getResourcePath()
	{
		return getConfig().getResourcePath();
	}

	public void setResourcePath( String resourcePath )
	{
		String old = getResourcePath();
		getConfig().setResourcePath( resourcePath );
		notifyPropertyChanged( RESOURCE_PATH_PROPERTY, old, resourcePath );
	}

	/**
	 * GET when none is set.
	 */
	public RestRequestInterface.HttpMethod getMethod()
	{
		// A stored name that is no HttpMethod constant makes valueOf throw
		// IllegalArgumentException.
		String method = getConfig().getMethod();
		return StringUtils.isNullOrEmpty( method ) ? RestRequestInterface.HttpMethod.GET
				: RestRequestInterface.HttpMethod.valueOf( method );
	}

	public void setMethod( RestRequestInterface.HttpMethod method )
	{
		RestRequestInterface.HttpMethod old = getMethod();
		// The method must not be null, since its name is stored. The old value is read first, so
		// the notification carries both values.
		getConfig().setMethod( method.name() );
		notifyPropertyChanged( METHOD_PROPERTY, old, method );
	}

	public String getDefaultResponse()
	{
		return getConfig().getDefaultResponse();
	}

	public void setDefaultResponse( String defaultResponse )
	{
		getConfig().setDefaultResponse( defaultResponse );
	}

	public String getDispatchStyle()
	{
		String style = getConfig().getDispatchStyle();
		// An unset or empty style reads as SEQUENCE.
		return StringUtils.isNullOrEmpty( style ) ? SEQUENCE_DISPATCH_STYLE : style;
	}

	/**
	 * The dispatcher that chooses the responses; none in sequence style.
	 */
	public MockOperationDispatcher getDispatcher()
	{
		return dispatcher;
	}

	/**
	 * Dispatches with a dispatcher built by the factory, whose display name is kept as the style;
	 * a null factory goes back to sequence.
	 */
	public void setDispatcher( MockOperationDispatchFactory factory )
	{
		// The old dispatcher is released before it is replaced, so each dispatcher is released
		// once it is no longer used.
		if( dispatcher != null )
		{
			dispatcher.release();
		}
		dispatcher = factory == null ? null : factory.build( this );
		getConfig().setDispatchStyle( factory == null ? SEQUENCE_DISPATCH_STYLE : factory.getDisplayName() );
	}

	public RouteToLiveClientPool getRouteToLiveClientPool()
	{
		return routeToLiveClientPool;
	}

	public RouteToLiveResponseBuilder getRouteToLiveResponseBuilder()
	{
		return routeToLiveResponseBuilder;
	}

	public RestMockResponse addNewMockResponse( String name )
	{
		RESTMockResponseConfig responseConfig = getConfig().addNewResponse();
		responseConfig.setName( name );
		RestMockResponse mockResponse = buildRestMockResponse( responseConfig );
		addMockResponse( mockResponse );
		// Only the first response added to an action without a default becomes the default. Adding
		// "A" and then "B" leaves the default at "A".
		if( getMockResponseCount() == 1 && StringUtils.isNullOrEmpty( getDefaultResponse() ) )
		{
			setDefaultResponse( name );
		}
		return mockResponse;
	}

	@Override
	public String getScript()
	{
		// The script of this operation is stored as the config's dispatch path, and setScript
		// notifies under DISPATCH_PATH_PROPERTY.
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
		// Index-based removal and lookup map straight onto the config's response array, which
		// holds the responses in the same order as the action.
		getConfig().removeResponse( index );
	}

	@Override
	protected XmlObject getMockResponseConfigAt( int index )
	{
		return getConfig().getResponseArray( index );
	}

	/**
	 * Chooses the response for the request (a route-to-live dispatcher's live answer first, then
	 * the dispatcher's choice, then the default response, or the next one in sequence) and sends it.
	 */
	public RestMockResult dispatchRequest( RestMockRequest request ) throws DispatchException
	{
		// The result knows its request and this action before any response is chosen, so a
		// dispatcher can already use it in selectMockResponse.
		RestMockResult result = new RestMockResult( request );
		result.setMockOperation( this );
		try
		{
			GenericMockResponse response = null;
			if( dispatcher instanceof RouteToLiveDispatcher )
			{
				// The routed response is tried first. When it is null, the same dispatcher still
				// gets to select one below.
				response = ( ( RouteToLiveDispatcher<RestMockRequest> )dispatcher ).getRoutedResponse( request );
			}
			if( response == null && dispatcher != null )
			{
				response = dispatcher.selectMockResponse( request, result );
			}
			// Sequence style runs only without a dispatcher. With three responses, calls one to
			// four take indexes 0, 1, 2 and 0.
			if( response == null && dispatcher == null && getMockResponseCount() > 0 )
			{
				response = getMockResponseAt( sequenceIndex++ % getMockResponseCount() );
			}
			// The default response, chosen by name, is the fallback for both styles. A name that
			// matches no response leaves null and leads to the exception below.
			if( response == null && getDefaultResponse() != null )
			{
				response = getMockResponseByName( getDefaultResponse() );
			}
			if( response == null )
			{
				throw new DispatchException( "Missing response for action [" + getName() + "]" );
			}
			RestMockResponse mockResponse = ( RestMockResponse )response;
			mockResponse.execute( request, result );
			return result;
		}
		catch( DispatchException e )
		{
			// A DispatchException is rethrown as it is, so only other failures, such as an
			// IOException from execute, are wrapped below.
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
		// The dispatcher is released before the superclass's release runs.
		if( dispatcher != null )
		{
			dispatcher.release();
		}
		super.release();
	}
}
