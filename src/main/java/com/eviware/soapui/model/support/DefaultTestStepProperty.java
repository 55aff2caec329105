package com.eviware.soapui.model.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

/**
 * A property of a test step whose value is read and written by a handler.
 */
public class DefaultTestStepProperty implements RenameableTestProperty
{
	private String name;
	private String description;
	private final boolean readOnly;
	private final PropertyHandler handler;
	private final TestStep testStep;

	public DefaultTestStepProperty( String name, boolean readOnly, PropertyHandler handler, TestStep testStep )
	{
		this.name = name;
		this.readOnly = readOnly;
		this.handler = handler;
		this.testStep = testStep;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName( String name )
	{
		this.name = name;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	@Override
	public String getValue()
	{
		return handler.getValue( this );
	}

	/**
	 * Read-only properties keep their value.
	 */
	@Override
	public void setValue( String value )
	{
		if( !readOnly )
			handler.setValue( this, value );
	}

	@Override
	public boolean isReadOnly()
	{
		return readOnly;
	}

	@Override
	public String getDefaultValue()
	{
		return null;
	}

	@Override
	public QName getType()
	{
		return XmlString.type.getName();
	}

	@Override
	public String getDataType()
	{
		return "String";
	}

	@Override
	public SchemaType getSchemaType()
	{
		return XmlString.type;
	}

	public TestStep getTestStep()
	{
		return testStep;
	}

	@Override
	public ModelItem getModelItem()
	{
		return testStep;
	}

	@Override
	public boolean isRequestPart()
	{
		return false;
	}

	/**
	 * Reads and writes the value of a property.
	 */
	public interface PropertyHandler
	{
		String getValue( DefaultTestStepProperty property );

		void setValue( DefaultTestStepProperty property, String value );
	}

	/**
	 * A handler for properties that only give a value: it writes nothing, and the value is unset
	 * until a subclass gives one.
	 */
	public static class PropertyHandlerAdapter implements PropertyHandler
	{
		@Override
		public String getValue( DefaultTestStepProperty property )
		{
			return null;
		}

		@Override
		public void setValue( DefaultTestStepProperty property, String value )
		{
		}
	}
}
