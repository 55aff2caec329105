package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Base of the assertions that check the HTTP status code of a response against lists of codes,
 * each kept as comma-separated text (which may hold property expansions).
 */
public abstract class AbstractHttpStatusCodesAssertion extends WsdlMessageAssertion
{
	/**
	 * The response header under which the HTTP status line is kept.
	 */
	public static final String STATUS_HEADER = "#status#";

	protected AbstractHttpStatusCodesAssertion( TestAssertionConfig assertionConfig, Assertable assertable,
			boolean configurable, boolean clonable, boolean allowMultiple, boolean requiresResponseContent )
	{
		super( assertionConfig, assertable, configurable, clonable, allowMultiple, requiresResponseContent );
	}

	/**
	 * The stored configuration; without one, a new empty one when create is set, else null.
	 */
	protected XmlObject getConfiguration( boolean create )
	{
		XmlObject configuration = getConfiguration();
		if( configuration == null && create )
		{
			configuration = getConfig().addNewConfiguration();
		}
		return configuration;
	}

	/**
	 * The configuration holding the current codes, as it is stored.
	 */
	protected abstract XmlObject createConfiguration();

	/**
	 * The codes of comma-separated text, expanded in the context, trimmed, without empty ones.
	 */
	protected List<String> extractCodes( String codes, PropertyExpansionContext context )
	{
		List<String> result = new ArrayList<>();
		if( codes == null )
		{
			return result;
		}
		String expanded = context == null ? codes : context.expand( codes );
		for( String code : expanded.split( "," ) )
		{
			if( !code.trim().isEmpty() )
			{
				result.add( code.trim() );
			}
		}
		return result;
	}

	/**
	 * The status code of the response, as the second token of its status line ("HTTP/1.1 404 Not
	 * Found" gives "404"); null when the response has no status line.
	 */
	protected String readStatusCode( MessageExchange messageExchange )
	{
		if( messageExchange == null || messageExchange.getResponseHeaders() == null )
		{
			return null;
		}
		String[] status = messageExchange.getResponseHeaders().get( STATUS_HEADER, "" ).trim().split( "\\s+" );
		return status.length >= 2 ? status[1].trim() : null;
	}
}
