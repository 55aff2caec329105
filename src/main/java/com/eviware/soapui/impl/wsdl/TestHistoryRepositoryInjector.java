package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.workspace.Workspace;
import com.google.inject.Inject;
import com.welvitro.ready.db.DashboardRepositoryRegistry;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;
import com.welvitro.ready.db.repository.TestStepRunHistoryEntryRepository;

/**
 * Hands the test history repositories to the projects of the workspace and to those the project
 * factory creates, so their runs are recorded in the test history.
 */
public class TestHistoryRepositoryInjector
{
	private final TestRunHistoryEntryRepository testRunHistoryRepository;
	private final TestStepRunHistoryEntryRepository testStepRunHistoryRepository;
	private final SecurityTestStepRunRepository securityTestStepRunRepository;
	private final TestRunMetadataRepository testRunMetadataRepository;
	private final DashboardRepositoryRegistry dashboardRepositoryRegistry;

	@Inject
	public TestHistoryRepositoryInjector( TestRunHistoryEntryRepository testRunHistoryRepository,
			TestStepRunHistoryEntryRepository testStepRunHistoryRepository,
			SecurityTestStepRunRepository securityTestStepRunRepository, TestRunMetadataRepository testRunMetadataRepository,
			DashboardRepositoryRegistry dashboardRepositoryRegistry )
	{
		this.testRunHistoryRepository = testRunHistoryRepository;
		this.testStepRunHistoryRepository = testStepRunHistoryRepository;
		this.securityTestStepRunRepository = securityTestStepRunRepository;
		this.testRunMetadataRepository = testRunMetadataRepository;
		this.dashboardRepositoryRegistry = dashboardRepositoryRegistry;
	}

	/**
	 * Gives the repositories to the workspace's projects, and to the projects added to it later.
	 */
	public void attach( Workspace workspace )
	{
		for( Project project : workspace.getProjectList() )
		{
			injectInto( project );
		}
		workspace.addWorkspaceListener( new WorkspaceListenerAdapter()
		{
			@Override
			public void projectAdded( Project project )
			{
				injectInto( project );
			}
		} );
	}

	private void injectInto( Project project )
	{
		if( project instanceof WsdlProjectPro projectPro )
		{
			inject( projectPro );
		}
	}

	/**
	 * Gives the project the Dashboard's repositories, once, and the test history repositories;
	 * with test history turned off it keeps none of the latter.
	 */
	public void inject( WsdlProjectPro project )
	{
		if( project.getDashboardRepositoryRegistry() != dashboardRepositoryRegistry )
		{
			project.setDashboardRepositoryRegistry( dashboardRepositoryRegistry );
			project.initDashboardListeners();
		}
		if( !TestHistory.isEnabled() )
		{
			return;
		}
		project.setTestRunHistoryRepository( testRunHistoryRepository );
		project.setTestStepRunHistoryEntryRepository( testStepRunHistoryRepository );
		project.setSecurityTestStepRunRepository( securityTestStepRunRepository );
		project.setTestRunMetadataRepository( testRunMetadataRepository );
	}
}
