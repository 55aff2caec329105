/*
 * Wraps one PropertyConfig of an EnvironmentImpl and tells that environment when the value really
 * changes.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.PropertyConfig;

import java.util.Objects;

/**
 * A property value of an environment, kept in the environment's config.
 */
public class PropertyImpl implements Property
{
	private final PropertyConfig config;
	private final EnvironmentImpl environment;

	public PropertyImpl( PropertyConfig config, EnvironmentImpl environment )
	{
		this.config = config;
		this.environment = environment;
	}

	public PropertyConfig getConfig()
	{
		return config;
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		// Renaming fires no event.
		config.setName( name );
	}

	@Override
	public String getValue()
	{
		return config.getValue();
	}

	@Override
	public void setValue( String value )
	{
		// Objects.equals also handles null, so setting the same value again, such as "a" over "a"
		// or null over null, leaves the config alone and fires nothing.
		if( !Objects.equals( value, config.getValue() ) )
		{
			config.setValue( value );
			environment.firePropertyValueChanged( this );
		}
	}
}
