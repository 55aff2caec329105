package com.eviware.soapui.impl.wsdl.monitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A list of content types that the HTTP monitor records, such as "text/xml" or "*&#47;json":
 * a "*" stands for any main or sub type, and a leading "*" in a sub type matches its ending.
 */
public class ContentTypes
{
	private final List<String> contentTypes;

	private ContentTypes( List<String> contentTypes )
	{
		this.contentTypes = contentTypes;
	}

	public static ContentTypes of( String... contentTypes )
	{
		List<String> result = new ArrayList<String>();
		for( String contentType : contentTypes )
		{
			String trimmed = contentType.trim().toLowerCase( Locale.ROOT );
			if( !trimmed.isEmpty() )
				result.add( trimmed );
		}
		return new ContentTypes( result );
	}

	/**
	 * Content types separated by commas.
	 */
	public static ContentTypes parse( String contentTypes )
	{
		return contentTypes == null ? of() : of( contentTypes.split( "," ) );
	}

	public List<String> getContentTypes()
	{
		return Collections.unmodifiableList( contentTypes );
	}

	/**
	 * Whether the content type (parameters such as the charset aside) is one of these.
	 */
	public boolean matches( String contentType )
	{
		if( contentType == null )
			return false;
		String type = contentType.split( ";" )[0].trim().toLowerCase( Locale.ROOT );
		for( String pattern : contentTypes )
		{
			if( matches( pattern, type ) )
				return true;
		}
		return false;
	}

	private static boolean matches( String pattern, String type )
	{
		String[] patternParts = pattern.split( "/", 2 );
		String[] typeParts = type.split( "/", 2 );
		if( patternParts.length < 2 || typeParts.length < 2 )
			return pattern.equals( type );
		boolean mainMatches = patternParts[0].equals( "*" ) || patternParts[0].equals( typeParts[0] );
		String subPattern = patternParts[1];
		boolean subMatches = subPattern.equals( "*" ) || subPattern.equals( typeParts[1] )
				|| ( subPattern.startsWith( "*" ) && typeParts[1].endsWith( subPattern.substring( 1 ) ) );
		return mainMatches && subMatches;
	}

	@Override
	public String toString()
	{
		return String.join( ", ", contentTypes );
	}
}
