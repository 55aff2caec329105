package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import org.apache.commons.lang3.StringUtils;

/**
 * A reference to a property written in the shortest form that resolves from the same test case,
 * such as {@code ${Step#name}} or {@code ${#Project#name}}.
 */
public class PropertyExpansionImpl implements PropertyExpansion
{
	private TestProperty property;
	private String xpath;

	public PropertyExpansionImpl( TestProperty property, String xpath )
	{
		this.property = property;
		this.xpath = xpath;
	}

	@Override
	public TestProperty getProperty()
	{
		return property;
	}

	public void setProperty( TestProperty property )
	{
		this.property = property;
	}

	@Override
	public String getXPath()
	{
		return xpath;
	}

	public void setXPath( String xpath )
	{
		this.xpath = xpath;
	}

	@Override
	public String getContainerInfo()
	{
		ModelItem modelItem = property.getModelItem();
		// A property with no holding item is shown by its name alone.
		return modelItem == null ? property.getName() : modelItem.getName() + " / " + property.getName();
	}

	/**
	 * The scope part before the property name, such as {@code #TestCase#} or {@code Step#}.
	 */
	protected String getScope()
	{
		ModelItem modelItem = property.getModelItem();
		// Types are checked in this order and the first match wins. A holder of none of these
		// types, or no holder at all, falls back to #Global#.
		if( modelItem instanceof TestStep )
			return modelItem.getName() + PROPERTY_SEPARATOR;
		if( modelItem instanceof TestCase )
			return TESTCASE_REFERENCE;
		if( modelItem instanceof TestSuite )
			return TESTSUITE_REFERENCE;
		if( modelItem instanceof Project )
			return PROJECT_REFERENCE;
		if( modelItem instanceof GenericMockService )
			return MOCKSERVICE_REFERENCE;
		if( modelItem instanceof GenericMockResponse )
			return MOCKRESPONSE_REFERENCE;
		return GLOBAL_REFERENCE;
	}

	@Override
	public String toString()
	{
		String expansion = getScope() + property.getName();
		// A null, empty or whitespace-only path is left out, with no trailing separator.
		if( StringUtils.isNotBlank( xpath ) )
			expansion += PROPERTY_SEPARATOR + xpath;
		return "${" + expansion + "}";
	}
}
