package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.Properties;

/**
 * The JDBC step of the Pro program: it can name a shared database connection of the project
 * (whose driver, connection string and password the editor copies into the step) and hand extra
 * JDBC properties to the driver. Both are saved in the step config.
 */
public class ProJdbcRequestTestStep extends JdbcRequestTestStep
{
	public static final String DB_CONNECTION_NAME_PROPERTY = ProJdbcRequestTestStep.class.getName() + "@dbConnectionName";

	private final DatabaseConnectionPropertiesHolder connectionProperties = new DatabaseConnectionPropertiesHolder();

	public ProJdbcRequestTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		readConnectionProperties();
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		readConnectionProperties();
	}

	private void readConnectionProperties()
	{
		for( String name : connectionProperties.getPropertyNames() )
			connectionProperties.removeProperty( name );

		PropertiesTypeConfig saved = getStepConfig().getConnectionProperties();
		if( saved == null )
			return;
		for( PropertyConfig property : saved.getPropertyList() )
			connectionProperties.addProperty( property.getName() ).setValue( property.getValue() );
	}

	/**
	 * The name of the project's database connection the step uses, or null when the step holds its
	 * own connection settings.
	 */
	public String getDbConnectionName()
	{
		return getStepConfig().getDbConnectionName();
	}

	public void setDbConnectionName( String name )
	{
		String old = getDbConnectionName();
		if( name == null )
		{
			if( getStepConfig().isSetDbConnectionName() )
				getStepConfig().unsetDbConnectionName();
		}
		else
			getStepConfig().setDbConnectionName( name );
		notifyPropertyChanged( DB_CONNECTION_NAME_PROPERTY, old, name );
	}

	public DatabaseConnectionPropertiesHolder getConnectionProperties()
	{
		return connectionProperties;
	}

	/**
	 * Takes copies of the given properties and saves them; null clears them.
	 */
	public void setConnectionProperties( DatabaseConnectionPropertiesHolder properties )
	{
		connectionProperties.updateFromPropertiesHolder( properties );

		if( getStepConfig().isSetConnectionProperties() )
			getStepConfig().unsetConnectionProperties();
		PropertiesTypeConfig saved = getStepConfig().addNewConnectionProperties();
		for( TestProperty property : connectionProperties.getPropertyList() )
		{
			PropertyConfig propertyConfig = saved.addNewProperty();
			propertyConfig.setName( property.getName() );
			if( property.getValue() != null )
				propertyConfig.setValue( property.getValue() );
		}
	}

	@Override
	public Properties getJdbcConnectionProperties()
	{
		return connectionProperties.getJdbcConnectionProperties();
	}
}
