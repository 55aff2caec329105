package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.project.Project;

/**
 * "No environment": the endpoints of the interfaces and the values of the project properties are
 * used as they are. It has no services of its own and is shared by all projects.
 */
public class DefaultEnvironment extends EnvironmentEventSupport
{
	public static final String ID = "Default";
	public static final String NAME = "Default environment";

	private static final DefaultEnvironment instance = new DefaultEnvironment();

	protected DefaultEnvironment()
	{
	}

	public static DefaultEnvironment getInstance()
	{
		return instance;
	}

	@Override
	public String getId()
	{
		return ID;
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	/**
	 * The default environment keeps its name.
	 */
	@Override
	public void setName( String name )
	{
		throw new IllegalStateException( "The default environment cannot be renamed" );
	}

	/**
	 * The default environment belongs to no single project.
	 */
	@Override
	public Project getProject()
	{
		return null;
	}

	/**
	 * There are no services here; the endpoints are those of the interfaces themselves.
	 */
	@Override
	public Service getService( String name, ServiceConfig.Type.Enum type )
	{
		return null;
	}

	@Override
	public Service addNewService( String name, ServiceConfig.Type.Enum type )
	{
		throw new IllegalStateException( "The default environment has no services; set the endpoint on the interface" );
	}

	@Override
	public void removeService( Service service )
	{
		throw new IllegalStateException( "The default environment has no services" );
	}
}
