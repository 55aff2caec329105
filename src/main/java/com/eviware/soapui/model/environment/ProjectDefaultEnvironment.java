package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.project.Project;

/**
 * The default environment as one project sees it: its services are the project's interfaces and
 * its database connections and JMS servers are those of the project.
 */
public class ProjectDefaultEnvironment extends DefaultEnvironment implements ConfigurableEnvironment
{
	private final WsdlProjectPro project;

	public ProjectDefaultEnvironment( WsdlProjectPro project )
	{
		this.project = project;
	}

	@Override
	public Project getProject()
	{
		return project;
	}

	@Override
	public boolean isDefault()
	{
		return true;
	}

	@Override
	public int getServiceCount( ServiceConfig.Type.Enum type )
	{
		return 0;
	}

	@Override
	public Service getServiceAt( ServiceConfig.Type.Enum type, int index )
	{
		throw new IndexOutOfBoundsException( "The default environment has no services" );
	}

	/**
	 * True when the project has an interface of the type.
	 */
	@Override
	public boolean isServiceTypePresent( ServiceConfig.Type.Enum type )
	{
		return project.getInterfaceList().stream().anyMatch( iface -> EnvironmentUtils.getInterfaceServiceType( iface ) == type );
	}

	@Override
	public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer()
	{
		return project.getDatabaseConnectionContainer();
	}

	@Override
	public DefaultJmsServerContainer getJmsServerContainer()
	{
		return project.getJmsServerContainer();
	}
}
