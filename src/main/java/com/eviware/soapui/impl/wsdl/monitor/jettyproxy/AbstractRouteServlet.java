package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedGenericMethod;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * A servlet of the HTTP monitor that forwards each request it gets to a target and writes the
 * target's response back, recording the exchange and telling the monitor listeners. Subclasses
 * pick the target and how the request is sent.
 */
public abstract class AbstractRouteServlet extends HttpServlet
{
	protected static final String SERVLET_INTO = "%s HTTP Monitor Router";

	/**
	 * Headers of one connection, not to be forwarded.
	 */
	private static final Set<String> HOP_BY_HOP_HEADERS = Set.of( "connection", "keep-alive", "proxy-authenticate",
			"proxy-authorization", "te", "trailer", "transfer-encoding", "upgrade", "host", "content-length" );

	protected final SoapMonitorListenerCallBack listenerCallBack;
	protected final WsdlProject project;
	protected final Settings settings;

	/**
	 * The state (cookies, authentication) shared by requests when the monitor reuses it.
	 */
	protected HttpContext httpState;

	protected AbstractRouteServlet( SoapMonitorListenerCallBack listenerCallBack, WsdlProject project )
	{
		this.listenerCallBack = listenerCallBack;
		this.project = project;
		this.settings = project.getSettings();
	}

	/**
	 * Sets the target of the request and returns it.
	 */
	protected abstract URI rewriteURI( HttpServletRequest httpRequest, ExtendedHttpMethod httpMethod );

	/**
	 * Changes the request before it is sent.
	 */
	protected abstract void customizeHttpMethod( ExtendedHttpMethod httpMethod );

	/**
	 * Sends the request; its response is kept on it.
	 */
	protected abstract void executeRequest( ExtendedHttpMethod httpMethod ) throws IOException;

	/**
	 * Changes the recorded exchange once the response came, before it is written back.
	 */
	protected abstract void customizeMessageExchangeAfterRequest( HttpServletRequest request,
			JProxyServletWsdlMonitorMessageExchange capturedData );

	@Override
	protected void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		customService( request, response, null );
	}

	/**
	 * Forwards the request, writes the response back and returns the recorded exchange. The mock
	 * result is that of the virtual service that routes its request here, or null; the caller
	 * attaches the exchange to it.
	 */
	public WsdlMonitorMessageExchange customService( HttpServletRequest request, HttpServletResponse response,
			MockResult<?, ?> mockResult ) throws ServletException, IOException
	{
		listenerCallBack.fireOnRequest( project, request, response );

		JProxyServletWsdlMonitorMessageExchange capturedData = new JProxyServletWsdlMonitorMessageExchange( project );
		capturedData.startTimer();

		byte[] requestBody = request.getInputStream().readAllBytes();
		StringToStringsMap requestHeaders = new StringToStringsMap();
		ExtendedGenericMethod method = new ExtendedGenericMethod( request.getMethod() );
		for( String name : Collections.list( request.getHeaderNames() ) )
		{
			for( String value : Collections.list( request.getHeaders( name ) ) )
			{
				requestHeaders.add( name, value );
				if( !HOP_BY_HOP_HEADERS.contains( name.toLowerCase( Locale.ROOT ) ) )
					method.addHeader( name, value );
			}
		}
		if( requestBody.length > 0 )
			method.setEntity( new ByteArrayEntity( requestBody ) );

		URI target = rewriteURI( request, method );
		customizeHttpMethod( method );
		capturedData.setRequest( request.getMethod(), target.toURL(), request.getQueryString(), request.getProtocol(),
				requestHeaders, requestBody );

		listenerCallBack.fireBeforeProxy( project, request, response, method );
		try
		{
			executeRequest( method );
		}
		catch( IOException e )
		{
			capturedData.stopTimer();
			capturedData.addMessage( "Failed to send request to " + target + ": " + e.getMessage() );
			response.sendError( HttpServletResponse.SC_BAD_GATEWAY, e.getMessage() );
			listenerCallBack.fireAfterProxy( project, request, response, method, capturedData );
			return capturedData;
		}

		HttpResponse httpResponse = method.getHttpResponse();
		byte[] responseBody = httpResponse.getEntity() == null ? new byte[0] : EntityUtils.toByteArray( httpResponse.getEntity() );
		capturedData.stopTimer();
		StringToStringsMap responseHeaders = new StringToStringsMap();
		for( Header header : httpResponse.getAllHeaders() )
			responseHeaders.add( header.getName(), header.getValue() );
		capturedData.setResponse( httpResponse.getStatusLine().getStatusCode(), httpResponse.getStatusLine().toString(),
				responseHeaders, responseBody );

		customizeMessageExchangeAfterRequest( request, capturedData );

		response.setStatus( httpResponse.getStatusLine().getStatusCode() );
		for( String name : capturedData.getResponseHeaders().keySet() )
		{
			if( HOP_BY_HOP_HEADERS.contains( name.toLowerCase( Locale.ROOT ) ) )
				continue;
			for( String value : capturedData.getResponseHeaders().get( name ) )
				response.addHeader( name, value );
		}
		response.setContentLength( responseBody.length );
		try( OutputStream out = response.getOutputStream() )
		{
			out.write( responseBody );
		}

		listenerCallBack.fireAfterProxy( project, request, response, method, capturedData );
		listenerCallBack.fireAddMessageExchange( capturedData );
		return capturedData;
	}
}
