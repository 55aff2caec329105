package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver.PropertyReference;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.SettingsTestPropertyHolder;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.settings.GlobalPropertySettings;
import com.jayway.jsonpath.JsonPath;
import com.welvitro.ready.core.ApplicationEnvironment;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for finding, checking and renaming the property expressions of the model.
 */
public class PropertyExpansionUtils
{
	private static final Logger log = LogManager.getLogger( PropertyExpansionUtils.class );
	private static final Pattern NAMESPACE_DECLARATION = Pattern
			.compile( "declare\\s+namespace\\s+([\\w.-]+)\\s*=\\s*['\"]([^'\"]*)['\"]\\s*;" );
	private static final Pattern NAMESPACE_PREFIX = Pattern.compile( "(?<![\\w:.-])[A-Za-z_][\\w.-]*:(?=[A-Za-z_*])" );
	private static final Processor processor = new Processor( false );

	private static final String GLOBAL_PROPERTIES_SETTING = GlobalPropertySettings.class.getSimpleName() + "@properties";
	private static TestPropertyHolder globalProperties;

	/**
	 * The global properties, shared by all projects and kept in the settings.
	 */
	public static synchronized TestPropertyHolder getGlobalProperties()
	{
		if( globalProperties == null )
			globalProperties = new SettingsTestPropertyHolder( ApplicationEnvironment.getSettings(), null,
					GLOBAL_PROPERTIES_SETTING );
		return globalProperties;
	}

	public static String expandProperties( ModelItem modelItem, String content )
	{
		return PropertyExpander.expandProperties( modelItem, content );
	}

	public static boolean containsPropertyExpansion( String content )
	{
		if( content == null )
			return false;
		int start = content.indexOf( "${" );
		return start >= 0 && content.indexOf( '}', start ) > start;
	}

	/**
	 * The expressions in a bean property of the target that name a test property seen from the
	 * model item. Each can write a changed expression back into that bean property.
	 */
	public static List<PropertyExpansion> extractPropertyExpansions( ModelItem modelItem, Object target, String propertyName )
	{
		List<PropertyExpansion> result = new ArrayList<>();
		try
		{
			Object value = PropertyUtils.getProperty( target, propertyName );
			if( value == null )
				return result;
			for( String expression : getExpressions( value.toString() ) )
			{
				PropertyReference reference = ModelItemPropertyResolver.findProperty( modelItem, expression );
				if( reference != null )
					result.add( new MutablePropertyExpansionImpl( reference.property(), reference.path(), target, propertyName ) );
			}
		}
		catch( Exception e )
		{
			log.error( "Failed to read property [" + propertyName + "] of " + target, e );
		}
		return result;
	}

	/**
	 * The expressions in a text that name a test property seen from the model item.
	 */
	public static List<PropertyExpansion> extractPropertyExpansions( ModelItem modelItem, String content )
	{
		List<PropertyExpansion> result = new ArrayList<>();
		for( String expression : getExpressions( content ) )
		{
			PropertyReference reference = ModelItemPropertyResolver.findProperty( modelItem, expression );
			if( reference != null )
				result.add( new PropertyExpansionImpl( reference.property(), reference.path() ) );
		}
		return result;
	}

	/**
	 * The outermost expressions of a text, without their {@code ${} and {@code }}.
	 */
	private static List<String> getExpressions( String content )
	{
		List<String> result = new ArrayList<>();
		int start = content.indexOf( "${" );
		while( start >= 0 )
		{
			int depth = 0;
			int end = -1;
			for( int c = start + 1; c < content.length() && end < 0; c++ )
			{
				if( content.charAt( c ) == '{' )
					depth++ ;
				else if( content.charAt( c ) == '}' && --depth == 0 )
					end = c;
			}
			if( end < 0 )
				break;
			result.add( content.substring( start + 2, end ) );
			start = content.indexOf( "${", end );
		}
		return result;
	}

	/**
	 * Evaluates a path on a property value: a JSONPath when it starts with {@code $}, else an XPath,
	 * which may begin with {@code declare namespace p='uri';} lines. The result is the text of the
	 * first item found, empty when nothing is found, or null when the value cannot be read.
	 */
	public static String evaluatePath( String value, String path )
	{
		try
		{
			if( path.startsWith( "$" ) )
			{
				Object result = JsonPath.read( value, path );
				return result == null ? "" : result.toString();
			}
			XPathCompiler compiler = processor.newXPathCompiler();
			Matcher matcher = NAMESPACE_DECLARATION.matcher( path );
			while( matcher.find() )
				compiler.declareNamespace( matcher.group( 1 ), matcher.group( 2 ) );
			String expression = NAMESPACE_DECLARATION.matcher( path ).replaceAll( "" ).trim();
			XdmNode document = processor.newDocumentBuilder().build( new StreamSource( new StringReader( value ) ) );
			XdmValue result = compiler.evaluate( expression, document );
			return result.size() == 0 ? "" : result.itemAt( 0 ).getStringValue();
		}
		catch( Exception e )
		{
			log.warn( "Failed to evaluate [" + path + "] on property value: " + e.getMessage() );
			return null;
		}
	}

	/**
	 * Drops the namespace declarations of an XPath and writes each prefix as {@code *:}, where that
	 * selects the same in the content; otherwise the XPath is kept as it is.
	 */
	public static String shortenXPathForPropertyExpansion( String xpath, String content )
	{
		String shortened = NAMESPACE_PREFIX.matcher( NAMESPACE_DECLARATION.matcher( xpath ).replaceAll( "" ).trim() )
				.replaceAll( "*:" );
		String expected = evaluatePath( content, xpath );
		return expected != null && expected.equals( evaluatePath( content, shortened ) ) ? shortened : xpath;
	}

	/**
	 * Renames a property and rewrites the expressions that name it, in the whole project of the
	 * model item. Gives the renamed property, or null when the property cannot be renamed.
	 */
	public static TestProperty renameProperty( TestProperty property, String newName, ModelItem modelItem )
	{
		if( !( property instanceof RenameableTestProperty renameableProperty ) )
			return null;

		Project project = ModelSupport.getModelItemProject( modelItem );
		List<MutablePropertyExpansion> expansions = new ArrayList<>();
		collectExpansions( project == null ? modelItem : project, property, expansions );

		renameableProperty.setName( newName );
		for( MutablePropertyExpansion expansion : expansions )
		{
			try
			{
				expansion.update();
			}
			catch( Exception e )
			{
				log.error( "Failed to update " + expansion.getContainerInfo() + " for renamed property [" + newName + "]", e );
			}
		}
		return property;
	}

	private static void collectExpansions( ModelItem modelItem, TestProperty property, List<MutablePropertyExpansion> result )
	{
		if( modelItem instanceof PropertyExpansionContainer container )
		{
			for( PropertyExpansion expansion : container.getPropertyExpansions() )
			{
				if( expansion instanceof MutablePropertyExpansion mutable && expansion.getProperty() == property )
					result.add( mutable );
			}
		}
		for( ModelItem child : modelItem.getChildren() )
			collectExpansions( child, property, result );
	}

	/**
	 * True when an expression in the target can name the property: global properties and those of
	 * the target's project are seen everywhere in it, those of a step within its test case, and
	 * those of other items within the item.
	 */
	public static boolean canExpandProperty( ModelItem target, TestProperty property )
	{
		ModelItem holder = property.getModelItem();
		if( holder == null )
			return true;
		if( holder instanceof Project project )
			return ModelSupport.sameProject( project, target );
		if( holder instanceof TestStep testStep )
			return ModelSupport.dependsOn( target, testStep.getTestCase() );
		return ModelSupport.dependsOn( target, holder );
	}
}
