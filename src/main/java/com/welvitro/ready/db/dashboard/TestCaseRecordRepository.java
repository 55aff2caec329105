package com.welvitro.ready.db.dashboard;

/**
 * The dashboard records of the test cases whose runs were recorded, each under its test suite's
 * record.
 */
public class TestCaseRecordRepository extends InMemoryDashboardRecords {

	public boolean hasTestCase(String testCaseId) {
		return contains(testCaseId, null);
	}

	public DashboardRecord getTestCase(String testCaseId) {
		return find(testCaseId, null);
	}

	public DashboardRecord saveTestCase(String testCaseId, String name, Long testSuiteDbId) {
		return save(testCaseId, name, testSuiteDbId, null);
	}
}
