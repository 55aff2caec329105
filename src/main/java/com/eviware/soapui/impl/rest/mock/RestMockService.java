package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.ConditionalMatchConfigurationConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveRestResponseBuilder;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.project.Project;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * A REST virtual service: its actions answer the requests whose path and method they match.
 */
public class RestMockService extends AbstractHttpMockService<RestMockAction, RESTMockServiceConfig>
{
	public RestMockService( Project project, RESTMockServiceConfig config )
	{
		super( config, project, "/rest_virt.svg" );

		for( RESTMockActionConfig actionConfig : config.getRestMockActionList() )
		{
			addMockOperation( buildRestMockAction( actionConfig ) );
		}
	}

	protected RestMockAction buildRestMockAction( RESTMockActionConfig config )
	{
		return new RestMockAction( this, config, RouteToLiveClientPoolImpl.singleton(), RouteToLiveRestResponseBuilder.singleton() );
	}

	public RestMockAction addNewMockAction( String name )
	{
		RESTMockActionConfig actionConfig = getConfig().addNewRestMockAction();
		actionConfig.setName( name );
		RestMockAction mockAction = buildRestMockAction( actionConfig );
		addMockOperation( mockAction );
		return mockAction;
	}

	/**
	 * Adds an action, named after its path, that answers the given method on the given path.
	 */
	public RestMockAction addEmptyMockAction( RestRequestInterface.HttpMethod method, String path )
	{
		RestMockAction mockAction = addNewMockAction( path );
		mockAction.setMethod( method );
		mockAction.setResourcePath( path );
		return mockAction;
	}

	@Override
	protected void removeMockOperationFromConfig( int index )
	{
		getConfig().removeRestMockAction( index );
	}

	public RESTMockServiceConfig getMockServiceConfig()
	{
		return getConfig();
	}

	/**
	 * How the conditional match dispatchers of the service compare requests; a service without
	 * its own settings gets those of the application preferences, kept in its config from then on.
	 */
	public ConditionalMatchConfiguration getConditionalMatchConfiguration()
	{
		ConditionalMatchConfigurationConfig config = getConfig().getConditionalMatchConfiguration();
		if( config == null )
		{
			ConditionalMatchConfiguration configuration = ConditionalMatchConfiguration.createFromApplicationSettings();
			configuration.setConfigurationOptions( configuration.getConfigurationOptions() );
			getConfig().setConditionalMatchConfiguration( configuration.getConfig() );
			config = getConfig().getConditionalMatchConfiguration();
		}
		return new ConditionalMatchConfiguration( config );
	}

	/**
	 * The response sent when a request routed to the live service gets no answer: the one selected
	 * on the service, as a response of an action of its own; null when none is selected.
	 */
	public RestMockResponse getSelectedRouteToLiveResponse()
	{
		RESTMockResponseConfig config = getConfig().getSelectedRouteToLiveResponse();
		if( config == null )
		{
			return null;
		}
		RestMockAction routeToLiveAction = new RestMockAction( this, RESTMockActionConfig.Factory.newInstance() );
		return new RestMockResponse( routeToLiveAction, config );
	}

	@Override
	public MockRunner start() throws Exception
	{
		WsdlMockRunner runner = new WsdlMockRunner( this );
		runner.start();
		return runner;
	}

	@Override
	public MockRequest createMockRequest( HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext runContext )
			throws Exception
	{
		return new RestMockRequest( request, response, runContext );
	}

	/**
	 * The action whose method matches and whose resource path is the longest prefix of the
	 * request's path below the service path answers the request.
	 */
	@Override
	public MockResult createMockResult( MockRequest request ) throws Exception
	{
		RestMockRequest restMockRequest = ( RestMockRequest )request;
		String path = restMockRequest.getPath();
		String servicePath = getPath();
		if( servicePath != null && !servicePath.equals( "/" ) && path.startsWith( servicePath ) )
		{
			path = path.substring( servicePath.length() );
		}

		RestMockAction bestMatch = null;
		for( RestMockAction action : getMockOperationList() )
		{
			String resourcePath = action.getResourcePath();
			if( action.getMethod() == restMockRequest.getMethod() && resourcePath != null
					&& path.startsWith( resourcePath )
					&& ( bestMatch == null || resourcePath.length() > bestMatch.getResourcePath().length() ) )
			{
				bestMatch = action;
			}
		}
		if( bestMatch == null )
		{
			throw new DispatchException( "Missing matching action for [" + restMockRequest.getMethod() + " " + path + "] in ["
					+ getName() + "]" );
		}
		MockResult result = bestMatch.dispatchRequest( restMockRequest );
		bestMatch.setLastMockResult( result );
		return result;
	}

	@Override
	public String getAnalyticsTypeString()
	{
		return "REST";
	}
}
