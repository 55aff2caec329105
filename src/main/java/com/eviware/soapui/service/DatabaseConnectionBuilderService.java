package com.eviware.soapui.service;

import com.eviware.soapui.service.enums.DatabaseConnectionTemplateProperty;
import com.google.inject.Singleton;

import java.util.Map;

/**
 * Builds a JDBC connection string from a driver's connection string template by putting the
 * given values in place of the template's placeholders.
 */
@Singleton
public class DatabaseConnectionBuilderService
{
	/**
	 * Replaces every placeholder named in placeholderValues. A START placeholder is replaced from
	 * its '<' up to its closing '>', default value included; a whole placeholder is replaced as
	 * written. A null value counts as empty. Placeholders not in the map stay as they are.
	 */
	public String buildConnectionString( String connectionTemplateString,
			Map<DatabaseConnectionTemplateProperty, String> placeholderValues )
	{
		if( connectionTemplateString == null )
			return null;

		StringBuilder result = new StringBuilder( connectionTemplateString );
		// Whole placeholders first: ":<PORT>" also begins with the text of "<PORT".
		for( DatabaseConnectionTemplateProperty property : DatabaseConnectionTemplateProperty.values() )
		{
			if( !property.isStart() && placeholderValues.containsKey( property ) )
				replaceAll( result, property, placeholderValues.get( property ) );
		}
		for( DatabaseConnectionTemplateProperty property : DatabaseConnectionTemplateProperty.values() )
		{
			if( property.isStart() && placeholderValues.containsKey( property ) )
				replaceAll( result, property, placeholderValues.get( property ) );
		}
		return result.toString();
	}

	private static void replaceAll( StringBuilder text, DatabaseConnectionTemplateProperty property, String value )
	{
		String replacement = value == null ? "" : value;
		String template = property.getTemplate();
		int from = 0;
		int start;
		while( ( start = text.indexOf( template, from ) ) >= 0 )
		{
			int end = start + template.length();
			if( property.isStart() )
			{
				// "<PORT" must not match "<PORTAL>": the name ends at ':' or '>'.
				if( end >= text.length() || ( text.charAt( end ) != ':' && text.charAt( end ) != '>' ) )
				{
					from = end;
					continue;
				}
				int close = text.indexOf( ">", end );
				if( close < 0 )
					return;
				end = close + 1;
			}
			text.replace( start, end, replacement );
			from = start + replacement.length();
		}
	}
}
