/*
 * Turns each HTTP exchange captured by the monitoring proxy into a discovered request with its
 * response, and adds it to the shared model builder only while that builder reports it is
 * recording. For each exchange it first rebuilds the full URL from the target URL and the raw
 * query string, then resolves the HTTP method and prepares the exchange so its operation can be
 * read. It then assembles the request and response through their builders. An exchange whose URL
 * cannot be rebuilt is logged and dropped before anything is added.
 */
package com.eviware.soapui.impl.rest.discovery.proxy;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.StatusLine;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProxyAdapter extends MonitorListenerAdapter {
	/**
	 * Fallback that parseRequestMethod returns when the captured method string matches no
	 * HttpMethod constant.
	 */
	private static final RestRequestInterface.HttpMethod defaultMethod = RestRequestInterface.HttpMethod.GET;

	private ModelBuilder modelBuilder;
	private Logger log = LogManager.getLogger( ProxyAdapter.class );

	public ProxyAdapter( ModelBuilder modelBuilder ) {
		this.modelBuilder = modelBuilder;
	}

	@Override
	public void onMessageExchange(WsdlMonitorMessageExchange exchange) {
		if( modelBuilder.isRecording() ) {
			// The cast requires every exchange delivered here to be a proxy-servlet exchange,
			// because the raw bodies, headers and protocol version are read from that type.
			JProxyServletWsdlMonitorMessageExchange httpExchange = ( JProxyServletWsdlMonitorMessageExchange )exchange;
			URL url = null;
			try {
				url = buildUrl( httpExchange );
			} catch ( MalformedURLException e ) {
				log.warn( "Badly formatted URL or parameters. Request will be ignored.", e );
				return;
			}
			RestRequestInterface.HttpMethod method = parseRequestMethod( httpExchange );
			// The exchange is prepared before its operation is read below, and the exchange is
			// attached to the request only when that operation is non-null.
			exchange.prepare( null, null );
			DiscoveredRequest.Builder requestBuilder = new DiscoveredRequest.Builder()
			.setUrl( url )
			.setRequestMethod( method )
			.setBody( httpExchange.getRawRequestBody() )
			.setHeaders( httpExchange.getRequestHeaders() )
			.setProtocolVersion( httpExchange.getProtocolVersion() );
			if( exchange.getOperation() != null ) {
				requestBuilder.setExchange( exchange );
			}
			DiscoveredRequest request = requestBuilder.createDiscoveredRequest();
			// The response URL is the bare target URL, without the query string that buildUrl
			// added to the request URL.
			request.setResponse( new DiscoveredResponse.Builder()
				.setUrl( httpExchange.getTargetUrl() )
				.setBody( httpExchange.getRawResponseBody() )
				.setHeaders( httpExchange.getResponseHeaders() )
				.setStatusLine( StatusLine.of( httpExchange.getResponseStatusLine() ) )
				.build() );
			modelBuilder.addRequest( request );
		}
	}

	private RestRequestInterface.HttpMethod parseRequestMethod( WsdlMonitorMessageExchange exchange ) {
		try {
			// valueOf matches constant names exactly and throws for an unknown name or a null one,
			// so either case falls back to GET with a warning.
			return RestRequestInterface.HttpMethod.valueOf( exchange.getRequestMethod() );
		} catch(Exception e ) {
			log.warn("Failed parsing request method: \""+exchange.getRequestMethod()+"\" Using default http request method.");
			return defaultMethod;
		}
	}

	private URL buildUrl(WsdlMonitorMessageExchange exchange) throws MalformedURLException {
		// A null, empty or whitespace-only query returns the target URL unchanged; otherwise the
		// query is appended after '?', so a target ending in /users with query id=5 becomes that
		// URL plus ?id=5.
		if( StringUtils.isBlank( exchange.getQueryParameters() ) ) {
			return exchange.getTargetUrl();
		} else {
			return new URL( exchange.getTargetUrl().toString() + '?' + exchange.getQueryParameters());
		}
	}
}
