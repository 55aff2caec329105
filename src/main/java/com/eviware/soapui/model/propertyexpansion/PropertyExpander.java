package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.resolvers.DynamicPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.GlobalPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.PropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.welvitro.readyapi.vault.VaultPropertyResolver;
import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Expands the property expressions {@code ${...}} in a text. Each expression is handed to the
 * resolvers in turn and replaced by the first value one of them gives; an expression that no
 * resolver knows becomes empty. Expressions may hold expressions ({@code ${#Project#${name}}}) and
 * values may hold expressions, which are expanded too.
 */
public class PropertyExpander
{
	private static final Logger log = LogManager.getLogger( PropertyExpander.class );
	private static final int MAX_DEPTH = 16;
	private static final PropertyExpander defaultExpander = new PropertyExpander( true );
	private static final Set<String> debuggedTestCases = ConcurrentHashMap.newKeySet();
	private static final Map<String, Map<String, String>> debuggingExpandedProperties = new ConcurrentHashMap<>();

	private final List<PropertyResolver> resolvers = new CopyOnWriteArrayList<>();

	/**
	 * @param addDefaultResolvers true for the resolvers of run context values, model item properties,
	 *                            system properties ({@code #System#}), environment variables
	 *                            ({@code #Env#}), global properties, plugin values, vault secrets and
	 *                            Groovy expressions ({@code ${=...}})
	 */
	public PropertyExpander( boolean addDefaultResolvers )
	{
		if( addDefaultResolvers )
		{
			addResolver( PropertyExpander::resolveContextProperty );
			addResolver( new ModelItemPropertyResolver() );
			addResolver( ( context, name, global ) -> name.startsWith( PropertyExpansion.SYSTEM_REFERENCE ) ? System
					.getProperty( name.substring( PropertyExpansion.SYSTEM_REFERENCE.length() ) ) : null );
			addResolver( ( context, name, global ) -> name.startsWith( PropertyExpansion.ENV_REFERENCE ) ? System
					.getenv( name.substring( PropertyExpansion.ENV_REFERENCE.length() ) ) : null );
			addResolver( new GlobalPropertyResolver() );
			addResolver( new DynamicPropertyResolver() );
			addResolver( new VaultPropertyResolver() );
			addResolver( PropertyExpander::evaluateScript );
		}
	}

	public static PropertyExpander getDefaultExpander()
	{
		return defaultExpander;
	}

	public void addResolver( PropertyResolver resolver )
	{
		resolvers.add( resolver );
	}

	public static String expandProperties( PropertyExpansionContext context, String content )
	{
		return defaultExpander.expand( context, content, false );
	}

	public static String expandProperties( PropertyExpansionContext context, String content, boolean entitize )
	{
		return defaultExpander.expand( context, content, entitize );
	}

	/**
	 * @param recursive false to put values in as they are, without expanding the expressions they
	 *                  hold
	 */
	public static String expandProperties( PropertyExpansionContext context, String content, boolean entitize,
			boolean recursive )
	{
		return defaultExpander.expand( context, content, entitize, recursive, 0 );
	}

	public static String expandProperties( ModelItem modelItem, String content )
	{
		return defaultExpander.expand( modelItem, content );
	}

	/**
	 * Expands against no model item: global, system and environment properties.
	 */
	public static String expandProperties( String content )
	{
		return defaultExpander.expand( ( ModelItem )null, content );
	}

	public String expand( ModelItem modelItem, String content )
	{
		return expand( new DefaultPropertyExpansionContext( modelItem ), content, false );
	}

	public String expand( PropertyExpansionContext context, String content )
	{
		return expand( context, content, false );
	}

	/**
	 * @param entitize true to escape the XML markup characters of the values put in
	 */
	public String expand( PropertyExpansionContext context, String content, boolean entitize )
	{
		return expand( context, content, entitize, true, 0 );
	}

	private String expand( PropertyExpansionContext context, String content, boolean entitize, boolean recursive,
			int depth )
	{
		if( content == null || !content.contains( "${" ) || depth > MAX_DEPTH )
			return content;

		StringBuilder result = new StringBuilder();
		int pos = 0;
		while( pos < content.length() )
		{
			int start = content.indexOf( "${", pos );
			int end = start < 0 ? -1 : findClosingBrace( content, start + 2 );
			if( end < 0 )
			{
				result.append( content, pos, content.length() );
				break;
			}
			result.append( content, pos, start );
			String name = content.substring( start + 2, end );
			if( !name.startsWith( "=" ) && name.contains( "${" ) )
				name = expand( context, name, false, recursive, depth + 1 );

			String value = resolve( context, name );
			if( value != null )
			{
				if( recursive )
					value = expand( context, value, false, true, depth + 1 );
				recordForDebugging( context, name, value );
				result.append( entitize ? entitize( value ) : value );
			}
			pos = end + 1;
		}
		return result.toString();
	}

	private String resolve( PropertyExpansionContext context, String name )
	{
		for( PropertyResolver resolver : resolvers )
		{
			String value = resolver.resolveProperty( context, name, false );
			if( value != null )
				return value;
		}
		return null;
	}

	private static int findClosingBrace( String content, int from )
	{
		int depth = 1;
		for( int c = from; c < content.length(); c++ )
		{
			char ch = content.charAt( c );
			if( ch == '{' )
				depth++ ;
			else if( ch == '}' && --depth == 0 )
				return c;
		}
		return -1;
	}

	private static String entitize( String value )
	{
		return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	private static String resolveContextProperty( PropertyExpansionContext context, String name, boolean globalOverride )
	{
		if( name.indexOf( '#' ) >= 0 || name.startsWith( "=" ) || !context.hasProperty( name ) )
			return null;
		Object value = context.getProperty( name );
		return value == null ? null : value.toString();
	}

	/**
	 * Runs the Groovy code of a {@code ${=...}} expression, with the context and its model item
	 * bound as {@code context} and {@code modelItem}.
	 */
	private static String evaluateScript( PropertyExpansionContext context, String name, boolean globalOverride )
	{
		if( !name.startsWith( "=" ) )
			return null;
		try
		{
			Binding binding = new Binding();
			binding.setVariable( "context", context );
			binding.setVariable( "modelItem", context.getModelItem() );
			binding.setVariable( "log", log );
			Object value = new GroovyShell( binding ).evaluate( name.substring( 1 ) );
			return value == null ? null : value.toString();
		}
		catch( Exception e )
		{
			log.error( "Failed to evaluate [" + name.substring( 1 ) + "]", e );
			return null;
		}
	}

	/**
	 * While a test case runs in the debugger, the values its expressions expand to are kept.
	 */
	public static void setDebuggingMode( String testCaseId, boolean debugging )
	{
		if( debugging )
			debuggedTestCases.add( testCaseId );
		else
			debuggedTestCases.remove( testCaseId );
	}

	public static void clearDebuggingExpandedProperties( String testCaseId )
	{
		debuggingExpandedProperties.remove( testCaseId );
	}

	/**
	 * The expressions expanded since the last clearing for a test case run in the debugger, with
	 * their values.
	 */
	public static Map<String, String> getDebuggingExpandedProperties( String testCaseId )
	{
		return debuggingExpandedProperties.getOrDefault( testCaseId, Collections.emptyMap() );
	}

	private static void recordForDebugging( PropertyExpansionContext context, String name, String value )
	{
		if( debuggedTestCases.isEmpty() )
			return;
		TestCase testCase = ModelSupport.getModelItemTestCase( context.getModelItem() );
		if( testCase != null && debuggedTestCases.contains( testCase.getId() ) )
			debuggingExpandedProperties.computeIfAbsent( testCase.getId(), id -> new ConcurrentHashMap<>() ).put( name, value );
	}
}
