package com.welvitro.ready.db.dashboard;

/**
 * The dashboard records of the environments that runs were made in. An environment is recorded
 * per project: it is looked up by its id together with the project's dashboard database id.
 */
public class EnvironmentRecordRepository extends InMemoryDashboardRecords {

	public boolean containsEnvironmentWithId(String environmentId, Long projectDbId) {
		return contains(environmentId, projectDbId);
	}

	public DashboardRecord findEnvironmentById(String environmentId, Long projectDbId) {
		return find(environmentId, projectDbId);
	}

	public DashboardRecord saveEnvironment(String environmentId, String name, Long projectDbId) {
		return save(environmentId, name, projectDbId, projectDbId);
	}
}
