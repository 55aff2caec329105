package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.support.StringUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.net.URI;

/**
 * The servlet of the HTTP monitor: as an HTTP proxy it sends each request on to the URL the client
 * asked for; given a target endpoint it sends each request to that endpoint instead, with the
 * request's path and query added.
 */
public class ProxyServlet extends AbstractRouteServlet
{
	private final String targetEndpoint;

	/**
	 * @param targetEndpoint the endpoint to send requests to, or null to act as a proxy
	 */
	public ProxyServlet( WsdlProject project, SoapMonitorListenerCallBack listenerCallBack, String targetEndpoint )
	{
		super( listenerCallBack, project );
		this.targetEndpoint = StringUtils.hasContent( targetEndpoint ) ? targetEndpoint : null;
	}

	public String getServletInfo()
	{
		return String.format( SERVLET_INTO, "HTTP Monitor" );
	}

	@Override
	protected URI rewriteURI( HttpServletRequest httpRequest, ExtendedHttpMethod httpMethod )
	{
		StringBuilder url = new StringBuilder();
		if( targetEndpoint == null )
		{
			url.append( httpRequest.getRequestURL() );
		}
		else
		{
			url.append( targetEndpoint.endsWith( "/" ) ? targetEndpoint.substring( 0, targetEndpoint.length() - 1 )
					: targetEndpoint );
			url.append( httpRequest.getRequestURI() );
		}
		if( StringUtils.hasContent( httpRequest.getQueryString() ) )
			url.append( '?' ).append( httpRequest.getQueryString() );
		URI uri = URI.create( url.toString() );
		httpMethod.setURI( uri );
		return uri;
	}

	/**
	 * The client's proxy headers are for this proxy, not for the target.
	 */
	@Override
	protected void customizeHttpMethod( ExtendedHttpMethod httpMethod )
	{
		httpMethod.removeHeaders( "Proxy-Connection" );
		httpMethod.removeHeaders( "Proxy-Authorization" );
	}

	@Override
	protected void executeRequest( ExtendedHttpMethod httpMethod ) throws IOException
	{
		HttpClientSupport.execute( httpMethod );
	}

	/**
	 * Finds the operation of the project that the request called.
	 */
	@Override
	protected void customizeMessageExchangeAfterRequest( HttpServletRequest request,
			JProxyServletWsdlMonitorMessageExchange capturedData )
	{
		capturedData.prepare( null, null );
	}
}
