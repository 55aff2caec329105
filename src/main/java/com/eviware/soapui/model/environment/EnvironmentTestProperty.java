/*
 * Joins a project property with one environment's PropertyConfig: the name, description, type and
 * read-only flag come from the project property, while the value is read from and written to the
 * environment config. Renaming changes both sides so the entry stays matched to the project
 * property.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * A project property as seen in an environment: named as the project property, valued by the
 * environment.
 */
public class EnvironmentTestProperty implements RenameableTestProperty
{
	private final TestProperty projectProperty;
	private final PropertyConfig config;

	public EnvironmentTestProperty( TestProperty projectProperty, PropertyConfig config )
	{
		this.projectProperty = projectProperty;
		this.config = config;
	}

	public TestProperty getProjectProperty()
	{
		return projectProperty;
	}

	@Override
	public String getName()
	{
		return projectProperty.getName();
	}

	/**
	 * Renames the project property; the environment value follows under the new name.
	 */
	@Override
	public void setName( String name )
	{
		( ( RenameableTestProperty )projectProperty ).setName( name );
		// The config is renamed after the project property so the environment value stays under
		// the same name. The project property must be a RenameableTestProperty, or the cast above
		// throws ClassCastException.
		config.setName( name );
	}

	@Override
	public String getDescription()
	{
		return projectProperty.getDescription();
	}

	@Override
	public String getValue()
	{
		return config.getValue();
	}

	@Override
	public void setValue( String value )
	{
		// Writes straight to the config; unlike PropertyImpl.setValue, this calls no environment
		// listener.
		config.setValue( value );
	}

	@Override
	public String getDefaultValue()
	{
		return projectProperty.getDefaultValue();
	}

	@Override
	public boolean isReadOnly()
	{
		return projectProperty.isReadOnly();
	}

	@Override
	public QName getType()
	{
		return projectProperty.getType();
	}

	@Override
	public String getDataType()
	{
		return projectProperty.getDataType();
	}

	@Override
	public ModelItem getModelItem()
	{
		return projectProperty.getModelItem();
	}

	@Override
	public boolean isRequestPart()
	{
		return projectProperty.isRequestPart();
	}

	@Override
	public SchemaType getSchemaType()
	{
		return projectProperty.getSchemaType();
	}
}
