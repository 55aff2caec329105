/*
 * Starts two JDK HttpServers on free loopback ports, each recording its name and the request path
 * into a shared list. A REST request is sent first to its own endpoint, which is the first server.
 * The test then adds an environment with an endpoint for the same API name, pointing at the second
 * server, activates it and sends again. The list of hits shows which server got each call, and
 * both servers are stopped in finally.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.iface.Submit;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A REST request goes to its own endpoint, and to its API's endpoint of the active environment
 * once one is switched to.
 */
class RestRequestEnvironmentEndpointTest
{
	@Test
	void requestFollowsTheActiveEnvironment() throws Exception
	{
		// The handlers append from server threads while the test thread reads the list, so a
		// CopyOnWriteArrayList is used.
		List<String> hits = new CopyOnWriteArrayList<>();
		HttpServer first = server( "first", hits );
		HttpServer second = server( "second", hits );
		try
		{
			WsdlProjectPro project = new WsdlProjectPro();
			AbstractRestService api = ( AbstractRestService )project.addNewInterface( "ItemsApi", AbstractRestService.REST_TYPE );
			// The resource path /items is what each server records as the request path.
			RestMethod method = api.addNewResource( "items", "/items" ).addNewMethod( "items GET" );
			method.setMethod( HttpMethod.GET );
			RestRequest request = method.addNewRequest( "Request 1" );
			// No environment is active yet, so this endpoint is where the first submit goes.
			request.setEndpoint( "http://127.0.0.1:" + first.getAddress().getPort() );

			assertEquals( Submit.Status.FINISHED, request.submit( new WsdlSubmitContext( request ), false ).getStatus() );

			// As the environments editor adds an API endpoint to an environment.
			EnvironmentImpl environment = project.addNewEnvironment( "Second" );
			Service service = environment.addNewService( "ItemsApi", ServiceConfig.Type.REST );
			// A newly added service can have an endpoint with no backing config, so an endpoint
			// element is created in the service config and wrapped before the endpoint string is
			// set.
			if( service.getEndpoint().getConfig() == null )
			{
				service.setEndpoint( new EndpointImpl( ( ( ServiceImpl )service ).getConfig().addNewEndpoint(), service ) );
			}
			service.getEndpoint().setEndpointString( "http://127.0.0.1:" + second.getAddress().getPort() );
			// The request's own endpoint still names the first server, so the second submit
			// reaching the second server shows that the active environment decides the endpoint.
			project.setActiveEnvironment( environment );

			assertEquals( Submit.Status.FINISHED, request.submit( new WsdlSubmitContext( request ), false ).getStatus() );
			// The submits run one after the other and each finishes before the next starts, so the
			// hits arrive in a fixed order.
			assertEquals( List.of( "first /items", "second /items" ), hits );
		}
		finally
		{
			first.stop( 0 );
			second.stop( 0 );
		}
	}

	private static HttpServer server( String name, List<String> hits ) throws Exception
	{
		HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		server.createContext( "/", exchange -> {
			hits.add( name + " " + exchange.getRequestURI().getPath() );
			// A length of -1 sends no body, and close ends the exchange.
			exchange.sendResponseHeaders( 200, -1 );
			exchange.close();
		} );
		server.start();
		return server;
	}
}
