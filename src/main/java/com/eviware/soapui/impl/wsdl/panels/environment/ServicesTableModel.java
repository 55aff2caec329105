package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;

/**
 * The services of one type in a named environment, read from the environment on each call, so
 * the table follows services added and removed once fireTableDataChanged is called.
 */
public class ServicesTableModel extends EndpointDataTableModel
{
	private final ServiceConfig.Type.Enum serviceType;
	private final EnvironmentImpl environment;

	public ServicesTableModel( ServiceConfig.Type.Enum serviceType, EnvironmentImpl environment )
	{
		this.serviceType = serviceType;
		this.environment = environment;
	}

	public ServiceConfig.Type.Enum getServiceType()
	{
		return serviceType;
	}

	public EnvironmentImpl getEnvironment()
	{
		return environment;
	}

	@Override
	public int getRowCount()
	{
		return environment.getServiceCount( serviceType );
	}

	/**
	 * The service shown in the given row of the model.
	 */
	public ServiceImpl getServiceForRow( int rowIndex )
	{
		Service service = environment.getServiceAt( serviceType, rowIndex );
		if( service instanceof ServiceImpl serviceImpl )
		{
			return serviceImpl;
		}
		return environment.getService( service.getName(), serviceType );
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
		return endpoint == null || endpoint.getConfig() == null || endpoint.getEndpointString() == null ? "" : endpoint.getEndpointString();
	}
}
