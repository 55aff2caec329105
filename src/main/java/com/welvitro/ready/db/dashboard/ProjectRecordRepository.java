package com.welvitro.ready.db.dashboard;

/**
 * The dashboard records of the projects whose runs were recorded.
 */
public class ProjectRecordRepository extends InMemoryDashboardRecords {

	public boolean hasProject(String projectId) {
		return contains(projectId, null);
	}

	public DashboardRecord getProject(String projectId) {
		return find(projectId, null);
	}

	public DashboardRecord saveProject(String projectId, String name) {
		return save(projectId, name, null, null);
	}
}
