package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.ProjectDefaultEnvironment;
import com.eviware.soapui.model.environment.Service;

/**
 * The services of one type in the project's default environment, that is the interfaces of the
 * project with the endpoints their requests use, read from the environment on each call.
 */
public class EndpointsTableModel extends EndpointDataTableModel
{
	private final ServiceConfig.Type.Enum serviceType;
	private final ProjectDefaultEnvironment environment;

	public EndpointsTableModel( ServiceConfig.Type.Enum serviceType, ProjectDefaultEnvironment environment )
	{
		this.serviceType = serviceType;
		this.environment = environment;
	}

	public ServiceConfig.Type.Enum getServiceType()
	{
		return serviceType;
	}

	@Override
	public int getRowCount()
	{
		return environment.getServiceCount( serviceType );
	}

	public Service getServiceForRow( int rowIndex )
	{
		return environment.getServiceAt( serviceType, rowIndex );
	}

	@Override
	protected String getServiceName( int rowIndex )
	{
		return getServiceForRow( rowIndex ).getName();
	}

	/**
	 * The endpoint of the service; a service without one shows an empty cell.
	 */
	@Override
	protected String getEndpointString( int rowIndex )
	{
		Endpoint endpoint = getServiceForRow( rowIndex ).getEndpoint();
		return endpoint == null || endpoint.getEndpointString() == null ? "" : endpoint.getEndpointString();
	}
}
