package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.Properties;

/**
 * The extra JDBC properties of a database connection, as edited in a property table.
 */
public class DatabaseConnectionPropertiesHolder extends MapTestPropertyHolder
{
	public DatabaseConnectionPropertiesHolder()
	{
		super( null );
	}

	/**
	 * Replaces the properties with copies of those of the given holder; null leaves it empty.
	 */
	public void updateFromPropertiesHolder( TestPropertyHolder holder )
	{
		for( String name : getPropertyNames() )
		{
			removeProperty( name );
		}
		if( holder == null )
		{
			return;
		}
		for( TestProperty property : holder.getPropertyList() )
		{
			addProperty( property.getName() ).setValue( property.getValue() );
		}
	}

	/**
	 * The properties to hand to the JDBC driver; properties without a value are left out.
	 */
	public Properties getJdbcConnectionProperties()
	{
		Properties result = new Properties();
		for( TestProperty property : getPropertyList() )
		{
			if( property.getValue() != null )
			{
				result.setProperty( property.getName(), property.getValue() );
			}
		}
		return result;
	}
}
