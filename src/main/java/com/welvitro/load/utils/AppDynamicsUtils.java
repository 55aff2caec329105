package com.welvitro.load.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the REST interface of an AppDynamics controller: the applications
 * ("/controller/rest/applications") and, below them, their metrics and metric data, as JSON.
 */
public class AppDynamicsUtils
{
	private static final Logger log = LoggerFactory.getLogger( AppDynamicsUtils.class );
	private static final String APPLICATIONS_PATH = "/controller/rest/applications";
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private AppDynamicsUtils()
	{
	}

	/**
	 * Asks the controller for the JSON array under the applications resource: path is added to it
	 * ("" for the list of applications, "/12/metric-data" for the metric data of application 12)
	 * and params (already URL-encoded, may be empty) is sent as the query, with output=JSON. The
	 * token is sent as a bearer token when given. The request waits at most timeoutMillis.
	 *
	 * @return the array the controller answered, or null when it could not be reached, refused the
	 *         request or did not answer with a JSON array (the reason is logged)
	 */
	public static ArrayNode getJsonNodes( String serverHost, String path, String params, String token, long timeoutMillis )
	{
		try
		{
			URI uri = buildUri( serverHost, path, params );
			HttpRequest.Builder request = HttpRequest.newBuilder( uri ).GET().header( "Accept", "application/json" );
			if( timeoutMillis > 0 )
			{
				request.timeout( Duration.ofMillis( timeoutMillis ) );
			}
			if( StringUtils.isNotBlank( token ) )
			{
				request.header( "Authorization", "Bearer " + token.trim() );
			}
			HttpClient.Builder client = HttpClient.newBuilder().followRedirects( HttpClient.Redirect.NORMAL );
			if( timeoutMillis > 0 )
			{
				client.connectTimeout( Duration.ofMillis( timeoutMillis ) );
			}
			HttpResponse<String> response = client.build().send( request.build(),
					HttpResponse.BodyHandlers.ofString( StandardCharsets.UTF_8 ) );
			if( response.statusCode() / 100 != 2 )
			{
				log.error( "AppDynamics controller at [{}] answered {} for [{}]", serverHost, response.statusCode(), uri );
				return null;
			}
			JsonNode json = MAPPER.readTree( response.body() );
			if( json instanceof ArrayNode array )
			{
				return array;
			}
			log.error( "AppDynamics controller at [{}] did not answer a JSON array for [{}]", serverHost, uri );
			return null;
		}
		catch( InterruptedException e )
		{
			Thread.currentThread().interrupt();
			return null;
		}
		catch( IOException | IllegalArgumentException e )
		{
			log.error( "Could not read from the AppDynamics controller at [{}]: {}", serverHost, e.getMessage() );
			return null;
		}
	}

	/**
	 * The server host may be given with or without scheme ("http" when missing) and with or
	 * without a trailing slash.
	 */
	static URI buildUri( String serverHost, String path, String params )
	{
		String host = StringUtils.defaultString( serverHost ).trim();
		if( !host.matches( "(?i)^https?://.*" ) )
		{
			host = "http://" + host;
		}
		host = StringUtils.removeEnd( host, "/" );
		StringBuilder uri = new StringBuilder( host ).append( APPLICATIONS_PATH );
		if( StringUtils.isNotEmpty( path ) )
		{
			uri.append( path.startsWith( "/" ) ? path : "/" + path );
		}
		uri.append( "?output=JSON" );
		if( StringUtils.isNotEmpty( params ) )
		{
			uri.append( '&' ).append( params );
		}
		return URI.create( uri.toString() );
	}
}
