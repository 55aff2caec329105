/*
 * Keeps the JDBC connections of a project or environment in step with the entries of its
 * DatabaseConnectionContainerConfig. The constructor wraps each stored entry in a
 * DatabaseConnection and passes them to loadResources. AbstractResourceContainer then calls
 * createResource when adding, removeResourceConfig with the same list index when removing, and
 * testResource from testResourceAt, which shows any exception thrown here. testDatabaseConnection
 * tries settings that are not stored yet and reports its own errors.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.config.DatabaseConnectionContainerConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The JDBC connections of a project or an environment, kept in its
 * DatabaseConnectionContainerConfig.
 */
public class DefaultDatabaseConnectionContainer extends AbstractResourceContainer<DatabaseConnection>
{
	private final DatabaseConnectionContainerConfig config;

	public DefaultDatabaseConnectionContainer( ModelItem modelItem, DatabaseConnectionContainerConfig config )
	{
		super( modelItem );
		this.config = config;
		// Built in config order, so a connection's index in the resource list equals its entry's
		// index in the config, which removeResourceConfig relies on.
		List<DatabaseConnection> connections = new ArrayList<DatabaseConnection>();
		for( DatabaseConnectionConfig connectionConfig : config.getDatabaseConnectionList() )
		{
			connections.add( new DatabaseConnection( modelItem, connectionConfig, this ) );
		}
		loadResources( connections );
	}

	public String getResourceLabel()
	{
		return "JDBC Connection";
	}

	protected DatabaseConnection createResource( String name )
	{
		// addNewDatabaseConnection appends, matching addResource appending the new resource to the
		// end of the list, so the indexes stay aligned.
		DatabaseConnectionConfig connectionConfig = config.addNewDatabaseConnection();
		connectionConfig.setName( name );
		// Driver and connection string start blank; if the wizard is then cancelled,
		// isCreateNewWizardCanceled sees them blank and createNewResource removes the connection
		// again.
		connectionConfig.setDriver( "" );
		connectionConfig.setConnectionString( "" );
		connectionConfig.setPassword( "" );
		connectionConfig.addNewConnectionProperties();
		return new DatabaseConnection( getModelItem(), connectionConfig, this );
	}

	protected void removeResourceConfig( int index )
	{
		config.removeDatabaseConnection( index );
	}

	/**
	 * Loads the driver and opens a connection with the expanded connection string, the password
	 * put in for its placeholder.
	 */
	protected void testResource( ModelItem modelItem, DatabaseConnection connection ) throws Exception
	{
		// Class.forName loads and initializes the expanded driver class so DriverManager can find
		// it; a missing class throws here and testResourceAt shows the error.
		Class.forName( PropertyExpander.expandProperties( modelItem, connection.getDriver() ) );
		String connectionString = PropertyExpander.expandProperties( modelItem, connection.getConnectionString() );
		if( DatabaseConnection.isNeededPassword( connectionString ) )
		{
			connectionString = connectionString.replace( DatabaseConnection.PASSWORD_PLACEHOLDER, connection.getPassword() );
		}
		// Opening the connection is the test; try-with-resources closes it at once, and the
		// success message appears only if getConnection returns.
		try( Connection ignored = DriverManager.getConnection( connectionString, connection.getJdbcConnectionProperties() ) )
		{
			UISupport.showInfoMessage( "The Connection Successfully Tested" );
		}
	}

	/**
	 * Tries connection settings that are not stored as a connection (expanded against the model
	 * item) and tells the user the outcome.
	 */
	public void testDatabaseConnection( ModelItem modelItem, String driver, String connectionString, String password,
			Properties connectionProperties )
	{
		// Unlike testResource, failures are caught and shown here instead of being thrown to the
		// caller.
		try( Connection ignored = JdbcUtils.initConnection( new DefaultPropertyExpansionContext( modelItem ), driver,
				connectionString, password, connectionProperties ) )
		{
			UISupport.showInfoMessage( "The Connection Successfully Tested" );
		}
		catch( Exception e )
		{
			UISupport.showErrorMessage( "Failed to connect to " + getResourceLabel() + ": " + e.getMessage() );
		}
	}
}
