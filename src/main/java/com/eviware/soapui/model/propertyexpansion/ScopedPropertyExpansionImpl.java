/*
 * Builds the scope prefix of a property reference from the item that holds the property. A step
 * gives its suite, case and step names, a case gives its suite and case, and a suite gives its own
 * name. Any other holder falls back to the inherited scope.
 */
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * A reference to a property of another test suite, test case or step, written with the full path
 * of its holder: {@code ${#[Suite#Case#Step]#name}}.
 */
public class ScopedPropertyExpansionImpl extends PropertyExpansionImpl
{
	public ScopedPropertyExpansionImpl( TestProperty property, String xpath )
	{
		super( property, xpath );
	}

	@Override
	protected String getScope()
	{
		ModelItem modelItem = getProperty().getModelItem();
		if( modelItem instanceof TestStep step )
			return scope( step.getTestCase().getTestSuite().getName(), step.getTestCase().getName(), step.getName() );
		if( modelItem instanceof TestCase testCase )
			return scope( testCase.getTestSuite().getName(), testCase.getName() );
		if( modelItem instanceof TestSuite testSuite )
			return scope( testSuite.getName() );
		return super.getScope();
	}

	/**
	 * Joins the names with the separator, wraps them in "#[" and "]", then adds one more
	 * separator; suite Smoke with case Login gives "#[Smoke" + separator + "Login]" + separator.
	 */
	private static String scope( String... path )
	{
		return "#[" + String.join( String.valueOf( PROPERTY_SEPARATOR ), path ) + "]" + PROPERTY_SEPARATOR;
	}
}
