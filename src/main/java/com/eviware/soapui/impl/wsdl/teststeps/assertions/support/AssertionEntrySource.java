package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.List;
import java.util.Map;

/**
 * What an assertion of an assertion step checks when its source is a property of another item
 * (a test step, the test case, suite or project): the content is the value of that property. The
 * assertions themselves belong to the assertion step, so the assertion list is the step's.
 */
public class AssertionEntrySource implements Assertable
{
	private final ModelItem source;
	private final String propertyName;
	private final AssertionTestStep testStep;

	public AssertionEntrySource( ModelItem source, String propertyName, AssertionTestStep testStep )
	{
		this.source = source;
		this.propertyName = propertyName;
		this.testStep = testStep;
	}

	public ModelItem getSource()
	{
		return source;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	/**
	 * The property of the source the assertion checks, or null when the source does not have it
	 * (any longer).
	 */
	public TestProperty getSourceProperty()
	{
		if( source instanceof TestPropertyHolder holder && propertyName != null )
		{
			return holder.getProperty( propertyName );
		}
		return null;
	}

	public TestAssertion addAssertion( String selection )
	{
		return testStep.addAssertion( selection );
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		testStep.addAssertionsListener( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		testStep.removeAssertionsListener( listener );
	}

	public int getAssertionCount()
	{
		return testStep.getAssertionCount();
	}

	public TestAssertion getAssertionAt( int c )
	{
		return testStep.getAssertionAt( c );
	}

	public AssertionStatus getAssertionStatus()
	{
		return testStep.getAssertionStatus();
	}

	public void removeAssertion( TestAssertion assertion )
	{
		testStep.removeAssertion( assertion );
	}

	public TestAssertion moveAssertion( int ix, int offset )
	{
		return testStep.moveAssertion( ix, offset );
	}

	public List<TestAssertion> getAssertionList()
	{
		return testStep.getAssertionList();
	}

	public Map<String, TestAssertion> getAssertions()
	{
		return testStep.getAssertions();
	}

	public TestAssertion getAssertionByName( String name )
	{
		return testStep.getAssertionByName( name );
	}

	/**
	 * The assertion step, which owns the assertion and gives it its property expansion context.
	 */
	public ModelItem getModelItem()
	{
		return testStep;
	}

	public TestStep getTestStep()
	{
		return testStep;
	}

	/**
	 * The interface of the source, where it is itself assertable (a request step); null for
	 * sources that have none.
	 */
	public Interface getInterface()
	{
		return source instanceof Assertable assertable ? assertable.getInterface() : null;
	}

	/**
	 * The current value of the source property.
	 */
	public String getAssertableContent()
	{
		return source instanceof TestPropertyHolder holder && propertyName != null ? holder.getPropertyValue( propertyName )
				: null;
	}

	public String getAssertableContentAsXml()
	{
		return getAssertableContent();
	}

	/**
	 * The metadata of the source where it is itself assertable.
	 */
	public String getAssertableMetadata()
	{
		return source instanceof Assertable assertable ? assertable.getAssertableMetadata() : null;
	}

	/**
	 * The default value of the source property.
	 */
	public String getDefaultAssertableContent()
	{
		TestProperty property = getSourceProperty();
		return property == null ? null : property.getDefaultValue();
	}

	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.BOTH;
	}

	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return testStep.cloneAssertion( source, name );
	}
}
