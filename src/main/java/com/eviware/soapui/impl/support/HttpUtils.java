package com.eviware.soapui.impl.support;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.util.EntityUtils;

/**
 * Helpers for URLs, query strings and HTTP status codes.
 */
public final class HttpUtils
{
	private HttpUtils()
	{
	}

	public static boolean isSuccessStatus( int statusCode )
	{
		return statusCode >= 200 && statusCode < 300;
	}

	public static boolean isErrorStatus( int statusCode )
	{
		return statusCode >= 400;
	}

	/**
	 * Adds "http://" to a URL given without a protocol: "example.com/x" becomes
	 * "http://example.com/x". Blank text is returned as it is.
	 */
	public static String completeUrlWithHttpIfProtocolIsMissing( String url )
	{
		if( url == null || url.isBlank() || url.matches( "^[A-Za-z][A-Za-z0-9+.-]*://.*" ) )
		{
			return url;
		}
		return "http://" + url;
	}

	/**
	 * The host of a URL; throws IllegalArgumentException when the URL cannot be read.
	 */
	public static String extractHost( String url )
	{
		try
		{
			String host = new URL( completeUrlWithHttpIfProtocolIsMissing( url ) ).getHost();
			if( host == null || host.isEmpty() )
			{
				throw new IllegalArgumentException( "No host in URL [" + url + "]" );
			}
			return host;
		}
		catch( IOException e )
		{
			throw new IllegalArgumentException( "Invalid URL [" + url + "]", e );
		}
	}

	/**
	 * Parses an endpoint; when it is not already encoded, its characters that may not stand in a
	 * URI (spaces, braces...) are encoded. Returns null when it cannot be parsed.
	 */
	public static URI parseUri( String uri, boolean isEncoded )
	{
		try
		{
			if( isEncoded )
			{
				return new URI( uri );
			}
			URL url = new URL( uri );
			return new URI( url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
					url.getRef() );
		}
		catch( IOException | URISyntaxException | IllegalArgumentException e )
		{
			return null;
		}
	}

	/**
	 * The URI to send: an empty path becomes "/".
	 */
	public static URI createUri( URI uri ) throws URISyntaxException
	{
		String rawPath = uri.getRawPath();
		if( rawPath != null && !rawPath.isEmpty() )
		{
			return uri;
		}
		return new URI( uri.getScheme() + "://" + uri.getRawAuthority() + "/"
				+ ( uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery() )
				+ ( uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment() ) );
	}

	public static String urlEncodeWithUtf8( String value )
	{
		return value == null ? null : URLEncoder.encode( value, StandardCharsets.UTF_8 );
	}

	/**
	 * Percent-encodes everything but the unreserved characters of RFC 3986 (letters, digits,
	 * "-", "_", ".", "~"); a space becomes "%20".
	 */
	public static String percentEncode( String value )
	{
		if( value == null )
		{
			return "";
		}
		return URLEncoder.encode( value, StandardCharsets.UTF_8 ).replace( "+", "%20" ).replace( "*", "%2A" )
				.replace( "%7E", "~" );
	}

	/**
	 * The query parameters sorted by name, then value, and joined again with "&"; each name and
	 * value is percent-encoded when asked. A parameter without "=" gets an empty value.
	 */
	public static String sortQueryParams( String query, boolean encode )
	{
		if( query == null || query.isEmpty() )
		{
			return "";
		}
		List<String[]> params = new ArrayList<String[]>();
		for( String param : query.split( "&" ) )
		{
			if( param.isEmpty() )
			{
				continue;
			}
			int index = param.indexOf( '=' );
			String name = index == -1 ? param : param.substring( 0, index );
			String value = index == -1 ? "" : param.substring( index + 1 );
			params.add( encode ? new String[] { percentEncode( name ), percentEncode( value ) } : new String[] { name, value } );
		}
		params.sort( Comparator.<String[], String>comparing( p -> p[0] ).thenComparing( p -> p[1] ) );
		StringBuilder result = new StringBuilder();
		for( String[] param : params )
		{
			if( result.length() > 0 )
			{
				result.append( '&' );
			}
			result.append( param[0] ).append( '=' ).append( param[1] );
		}
		return result.toString();
	}

	/**
	 * The body of a request as text, or "" when it carries none.
	 */
	public static String getBody( HttpRequest request ) throws IOException
	{
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest enclosing ? enclosing.getEntity() : null;
		return entity == null ? "" : EntityUtils.toString( entity, StandardCharsets.UTF_8 );
	}

	public static long getContentLength( HttpRequest request )
	{
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest enclosing ? enclosing.getEntity() : null;
		return entity == null ? 0 : entity.getContentLength();
	}
}
