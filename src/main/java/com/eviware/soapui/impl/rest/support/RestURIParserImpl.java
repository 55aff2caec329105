package com.eviware.soapui.impl.rest.support;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Splits what a user writes as a REST address (a full URL, a host with a path, or only a path)
 * and gives its resource path in one encoded form, so that two ways of writing the same path
 * compare equal.
 */
public class RestURIParserImpl
{
	private static final Pattern SCHEME = Pattern.compile( "^[a-zA-Z][a-zA-Z0-9+.-]*://.*" );

	private final String resourcePath;

	/**
	 * @throws MalformedURLException when the address has a scheme but is no valid URL
	 */
	public RestURIParserImpl( String uri ) throws MalformedURLException
	{
		String text = uri == null ? "" : uri.trim();
		String path;
		if( SCHEME.matcher( text ).matches() )
		{
			path = new URL( text ).getPath();
		}
		else
		{
			path = stripQueryAndFragment( text );
		}
		resourcePath = encode( path );
	}

	/**
	 * The path, starting with "/" unless it is empty, with each segment percent-encoded the same
	 * way whether it was written encoded or not.
	 */
	public String getResourcePath()
	{
		return resourcePath;
	}

	private static String stripQueryAndFragment( String text )
	{
		int end = text.length();
		int query = text.indexOf( '?' );
		int fragment = text.indexOf( '#' );
		if( query >= 0 )
		{
			end = query;
		}
		if( fragment >= 0 && fragment < end )
		{
			end = fragment;
		}
		return text.substring( 0, end );
	}

	private static String encode( String path ) throws MalformedURLException
	{
		if( path.isEmpty() )
		{
			return path;
		}
		try
		{
			String decoded = URLDecoder.decode( path.replace( "+", "%2B" ), StandardCharsets.UTF_8 );
			if( !decoded.startsWith( "/" ) )
			{
				decoded = "/" + decoded;
			}
			return new URI( null, null, decoded, null ).getRawPath();
		}
		catch( URISyntaxException | IllegalArgumentException e )
		{
			throw new MalformedURLException( e.getMessage() );
		}
	}
}
