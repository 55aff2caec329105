package com.welvitro.ready.db.dashboard;

/**
 * The dashboard records of the test suites whose runs were recorded, each under its project's
 * record.
 */
public class TestSuiteRecordRepository extends InMemoryDashboardRecords {

	public boolean hasTestSuite(String testSuiteId) {
		return contains(testSuiteId, null);
	}

	public DashboardRecord getTestSuite(String testSuiteId) {
		return find(testSuiteId, null);
	}

	public DashboardRecord saveTestSuite(String testSuiteId, String name, Long projectDbId) {
		return save(testSuiteId, name, projectDbId, null);
	}
}
