package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.JmsConnectionConfig;
import com.eviware.soapui.config.JmsConnectionContainerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.ready.jms.JmsConfigurationProducerStub;
import com.eviware.soapui.ready.jms.JmsConnectionManager;
import com.eviware.soapui.support.UISupport;

import groovy.lang.Closure;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;

/**
 * The JMS servers of a project or an environment, kept in its JmsConnectionContainerConfig.
 */
public class DefaultJmsServerContainer extends AbstractResourceContainer<JmsServer>
{
	private final JmsConnectionContainerConfig config;

	public DefaultJmsServerContainer( ModelItem modelItem, JmsConnectionContainerConfig config )
	{
		super( modelItem );
		this.config = config;
		List<JmsServer> servers = new ArrayList<JmsServer>();
		for( JmsConnectionConfig serverConfig : config.getJmsConnectionList() )
		{
			servers.add( new JmsServer( modelItem, serverConfig, this ) );
		}
		loadResources( servers );
	}

	/**
	 * The servers in use for the project: those of the active environment in environment mode,
	 * else the project's own.
	 */
	public static DefaultJmsServerContainer getInstance( WsdlProjectPro project )
	{
		if( project.isEnvironmentMode() )
		{
			return ( ( EnvironmentImpl )project.getActiveEnvironment() ).getJmsServerContainer();
		}
		return project.getJmsServerContainer();
	}

	public String getResourceLabel()
	{
		return "JMS Server";
	}

	protected JmsServer createResource( String name )
	{
		JmsConnectionConfig serverConfig = config.addNewJmsConnection();
		serverConfig.setName( name );
		return new JmsServer( getModelItem(), serverConfig, this );
	}

	protected void removeResourceConfig( int index )
	{
		config.removeJmsConnection( index );
	}

	/**
	 * Looks up the connection factory and opens a connection to the server.
	 */
	protected void testResource( ModelItem modelItem, JmsServer server ) throws Exception
	{
		// a server tested on its own has no closures: the manager's JNDI lookup and connection apply
		JmsConfigurationProducerStub producer = new JmsConfigurationProducerStub( modelItem )
		{
			public Closure<Context> getContextProducer()
			{
				return null;
			}

			public Closure<ConnectionFactory> getConnectionFactoryProducer()
			{
				return null;
			}

			public Closure<Connection> getConnectionProducer()
			{
				return null;
			}
		};
		JmsConnectionManager.Factory.getInstance().getJmsConnectionManager( producer )
				.testConnection( server.createManualJmsConfiguration(), server.getExtraProperties() );
		UISupport.showInfoMessage( "The Connection Successfully Tested" );
	}
}
