/*
 * Finds the property an expression names by walking the model tree from the context's item. When a
 * path follows the property name, that path is evaluated on the property's value. findProperty
 * picks the holder from the form of the expression, then splits the rest into property name and
 * path. resolveProperty records the property it found for getResolvedProperty.
 */
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * Resolves expressions that name a property of a model item: {@code #Project#name},
 * {@code #TestSuite#name}, {@code #TestCase#name}, {@code #MockService#name},
 * {@code #MockResponse#name}, {@code #Global#name}, {@code Step#name} for a step of the same test
 * case and {@code #[Suite#Case#Step]#name}. A path after the name ({@code Step#Response#//*:id})
 * is evaluated on the property value.
 */
public class ModelItemPropertyResolver implements TraceablePropertyResolver
{
	private TestProperty resolvedProperty;

	@Override
	public String resolveProperty( PropertyExpansionContext context, String name, boolean globalOverride )
	{
		resolvedProperty = null;
		PropertyReference reference = findProperty( context.getModelItem(), name );
		if( reference == null )
			return null;
		resolvedProperty = reference.property();
		String value = resolvedProperty.getValue();
		// A null value, or no path, returns the raw value unchanged.
		if( value == null || reference.path() == null )
			return value;
		return PropertyExpansionUtils.evaluatePath( value, reference.path() );
	}

	@Override
	public TestProperty getResolvedProperty()
	{
		return resolvedProperty;
	}

	/**
	 * A test property named by an expression, with the path after its name, if any.
	 */
	public record PropertyReference( TestProperty property, String path )
	{
	}

	/**
	 * Finds the property that an expression names, seen from the given model item.
	 */
	public static PropertyReference findProperty( ModelItem modelItem, String name )
	{
		// A name without any '#' cannot name a holder in any of the three forms.
		if( modelItem == null || name.indexOf( '#' ) < 0 )
			return null;

		TestPropertyHolder holder;
		String rest;
		// For "#[S#C]#p", end is 5, so the holder path is [S, C] and rest is "p".
		if( name.startsWith( "#[" ) && name.indexOf( "]#" ) > 0 )
		{
			int end = name.indexOf( "]#" );
			holder = findScopedHolder( modelItem, name.substring( 2, end ).split( "#" ) );
			rest = name.substring( end + 2 );
		}
		else if( name.startsWith( "#" ) && name.indexOf( '#', 1 ) > 0 )
		{
			// For "#TestCase#p", end is 9, so the scope is "TestCase" and rest is "p".
			int end = name.indexOf( '#', 1 );
			holder = findScopeHolder( modelItem, name.substring( 1, end ) );
			rest = name.substring( end + 1 );
		}
		else
		{
			// In the third form, the text before the first '#' names a step of the test case above
			// the item.
			int end = name.indexOf( '#' );
			TestCase testCase = ModelSupport.getModelItemTestCase( modelItem );
			holder = testCase == null ? null : testCase.getTestStepByName( name.substring( 0, end ) );
			rest = name.substring( end + 1 );
		}
		if( holder == null )
			return null;

		int pathStart = rest.indexOf( '#' );
		String propertyName = pathStart < 0 ? rest : rest.substring( 0, pathStart );
		TestProperty property = holder.getProperty( propertyName );
		if( property == null )
			return null;
		String path = pathStart < 0 || pathStart == rest.length() - 1 ? null : rest.substring( pathStart + 1 );
		return new PropertyReference( property, path );
	}

	/**
	 * Each scope word maps to the nearest holder of that kind above the item, to the project, or
	 * to the global holder; unknown words give null.
	 */
	private static TestPropertyHolder findScopeHolder( ModelItem modelItem, String scope )
	{
		return switch( scope )
		{
			case "Project" -> ModelSupport.getModelItemProject( modelItem );
			case "TestSuite" -> findParent( modelItem, TestSuite.class );
			case "TestCase" -> findParent( modelItem, TestCase.class );
			case "MockService" -> findParent( modelItem, GenericMockService.class );
			case "MockResponse" -> findParent( modelItem, GenericMockResponse.class );
			case "Global" -> PropertyExpansionUtils.getGlobalProperties();
			default -> null;
		};
	}

	/**
	 * Descends by name from the project and stops at the first level that is missing. A path of
	 * one name gives a suite, two give a case, and three or more give a step, using only the first
	 * three names.
	 */
	private static TestPropertyHolder findScopedHolder( ModelItem modelItem, String[] path )
	{
		Project project = ModelSupport.getModelItemProject( modelItem );
		TestSuite testSuite = project == null ? null : project.getTestSuiteByName( path[0] );
		if( testSuite == null || path.length == 1 )
			return testSuite;
		TestCase testCase = testSuite.getTestCaseByName( path[1] );
		if( testCase == null || path.length == 2 )
			return testCase;
		return testCase.getTestStepByName( path[2] );
	}

	/**
	 * Starts at the item itself; when no ancestor matches, the loop ends on null and casting null
	 * returns null.
	 */
	private static <T> T findParent( ModelItem modelItem, Class<T> type )
	{
		while( modelItem != null && !type.isInstance( modelItem ) )
			modelItem = modelItem.getParent();
		return type.cast( modelItem );
	}
}
