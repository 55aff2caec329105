package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * A named JDBC connection: driver, connection string, password and extra JDBC properties, all
 * stored in its DatabaseConnectionConfig. A password that the connection string needs stands in
 * it as PASS_VALUE.
 */
public class DatabaseConnection implements ExternalResource
{
	public static final String PASSWORD_PLACEHOLDER = "PASS_VALUE";

	private final ModelItem modelItem;
	private final DatabaseConnectionConfig config;
	private final DefaultDatabaseConnectionContainer resourceContainer;
	private boolean wizardCanceled;
	private boolean notYetConfigured;

	public DatabaseConnection( ModelItem modelItem, DatabaseConnectionConfig config,
			DefaultDatabaseConnectionContainer resourceContainer )
	{
		this.modelItem = modelItem;
		this.config = config;
		this.resourceContainer = resourceContainer;
	}

	/**
	 * Whether the connection string holds the password placeholder, so a password must be given.
	 */
	public static boolean isNeededPassword( String connectionString )
	{
		return connectionString != null && connectionString.contains( PASSWORD_PLACEHOLDER );
	}

	public DefaultDatabaseConnectionContainer getResourceContainer()
	{
		return resourceContainer;
	}

	public DatabaseConnectionConfig getConfig()
	{
		return config;
	}

	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		config.setName( name );
	}

	public String getDriver()
	{
		return config.getDriver();
	}

	public void setDriver( String driver )
	{
		config.setDriver( driver );
	}

	public String getConnectionString()
	{
		return config.getConnectionString();
	}

	public void setConnectionString( String connectionString )
	{
		config.setConnectionString( connectionString );
	}

	/**
	 * Expanded against the owning model item for use at connection time.
	 */
	public String getPassword()
	{
		return PropertyExpander.expandProperties( modelItem, config.getPassword() );
	}

	public void setPassword( String password )
	{
		config.setPassword( password );
	}

	/**
	 * A copy of the extra JDBC properties, for editing; setConnectionProperties stores changes.
	 */
	public DatabaseConnectionPropertiesHolder getConnectionProperties()
	{
		DatabaseConnectionPropertiesHolder holder = new DatabaseConnectionPropertiesHolder();
		if( config.getConnectionProperties() != null )
		{
			for( PropertyConfig property : config.getConnectionProperties().getPropertyList() )
			{
				holder.addProperty( property.getName() ).setValue( property.getValue() );
			}
		}
		return holder;
	}

	public void setConnectionProperties( DatabaseConnectionPropertiesHolder holder )
	{
		config.addNewConnectionProperties();
		if( holder == null )
		{
			return;
		}
		for( TestProperty property : holder.getPropertyList() )
		{
			PropertyConfig propertyConfig = config.getConnectionProperties().addNewProperty();
			propertyConfig.setName( property.getName() );
			propertyConfig.setValue( property.getValue() );
		}
	}

	public Properties getJdbcConnectionProperties()
	{
		return getConnectionProperties().getJdbcConnectionProperties();
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		PropertyExpansionsResult result = new PropertyExpansionsResult( modelItem, this );
		result.extractAndAddAll( "connectionString" );
		result.extractAndAddAll( "password" );
		return result.toArray();
	}

	/**
	 * Edits the settings in the database connection wizard; they are stored unless the wizard
	 * is cancelled.
	 */
	public void configureDetails()
	{
		DatabaseConnectionWizard wizard = new DatabaseConnectionWizard( modelItem, getDriver(), getConnectionString(),
				config.getPassword(), getConnectionProperties() );
		wizard.configure();
		if( wizard.isWizardCanceled() )
		{
			wizardCanceled = true;
			return;
		}
		setDriver( wizard.getDriver() );
		setConnectionString( wizard.getConnectionString() );
		setPassword( wizard.getPassword() );
		setConnectionProperties( wizard.getConnectionProperties() );
	}

	/**
	 * Abandoned when the wizard was cancelled while the driver or connection string were still
	 * blank.
	 */
	public boolean isCreateNewWizardCanceled()
	{
		return wizardCanceled && ( StringUtils.isBlank( getDriver() ) || StringUtils.isBlank( getConnectionString() ) );
	}

	public boolean isNotYetConfigured()
	{
		return notYetConfigured;
	}

	public void setNotYetConfigured( boolean value )
	{
		this.notYetConfigured = value;
	}
}
