/*
 * On each environment switch, asks the dashboard environment repository for a record with the
 * environment's id under the project's dashboard id, and stores that record's id on the
 * environment.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.welvitro.ready.db.DashboardRepositoryRegistry;

/**
 * Links the environment a project switches to with its record in the dashboard database, once the
 * project itself has one.
 */
public class EnvironmentDbListener extends ProjectListenerAdapter
{
	private final DashboardRepositoryRegistry dashboardRepositoryRegistry;

	public EnvironmentDbListener( DashboardRepositoryRegistry dashboardRepositoryRegistry )
	{
		this.dashboardRepositoryRegistry = dashboardRepositoryRegistry;
	}

	@Override
	public void environmentSwitched( Environment environment )
	{
		// Only environments whose project is a WsdlProject with a dashboard id go on; the shared
		// default environment returns null from getProject, so it is skipped here.
		if( environment == null || !( environment.getProject() instanceof WsdlProject project ) || project.getDashboardDbId() == null )
			return;
		// findEnvironmentById is reached only after containsEnvironmentWithId finds the record;
		// when there is none, the environment's dashboard id is left as it was.
		if( dashboardRepositoryRegistry.getEnvironmentRepository().containsEnvironmentWithId( environment.getId(),
				project.getDashboardDbId() ) )
		{
			environment.setDashboardDbId( dashboardRepositoryRegistry.getEnvironmentRepository()
					.findEnvironmentById( environment.getId(), project.getDashboardDbId() ).getId() );
		}
	}
}
