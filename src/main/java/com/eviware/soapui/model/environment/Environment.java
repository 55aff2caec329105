package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.project.Project;

/**
 * A named set of endpoints and property values that a project can switch to.
 */
public interface Environment
{
	String getId();

	String getName();

	void setName( String name );

	Project getProject();

	Service getService( String name, ServiceConfig.Type.Enum type );

	Service addNewService( String name, ServiceConfig.Type.Enum type );

	void removeService( Service service );

	Long getDashboardDbId();

	void setDashboardDbId( Long dashboardDbId );

	void release();
}
