package com.welvitro.ready.db;

import com.google.inject.Singleton;
import com.welvitro.ready.db.dashboard.EnvironmentRecordRepository;
import com.welvitro.ready.db.dashboard.LoadUITestRunResultsRepository;
import com.welvitro.ready.db.dashboard.ProjectRecordRepository;
import com.welvitro.ready.db.dashboard.SecurityScanResultRepository;
import com.welvitro.ready.db.dashboard.TestCaseRecordRepository;
import com.welvitro.ready.db.dashboard.TestSuiteRecordRepository;
import com.welvitro.ready.db.dashboard.TestSuiteStatRepository;

/**
 * The repositories the Dashboard reads the recorded runs from: the records of the projects,
 * test suites, test cases and environments that were run, the test suite outcomes, the security
 * test runs and the load test runs. They are kept in memory for the session.
 */
@Singleton
public class DashboardRepositoryRegistry {

	private final ProjectRecordRepository projectRepository = new ProjectRecordRepository();
	private final TestSuiteRecordRepository testSuiteRepository = new TestSuiteRecordRepository();
	private final TestCaseRecordRepository testCaseRepository = new TestCaseRecordRepository();
	private final EnvironmentRecordRepository environmentRepository = new EnvironmentRecordRepository();
	private final TestSuiteStatRepository testSuiteStatRepository = new TestSuiteStatRepository();
	private final SecurityScanResultRepository securityScanResultRepository = new SecurityScanResultRepository();
	private final LoadUITestRunResultsRepository loadUITestRunResultsRepository = new LoadUITestRunResultsRepository();

	public ProjectRecordRepository getProjectRepository() {
		return projectRepository;
	}

	public TestSuiteRecordRepository getTestSuiteRepository() {
		return testSuiteRepository;
	}

	public TestCaseRecordRepository getTestCaseRepository() {
		return testCaseRepository;
	}

	public EnvironmentRecordRepository getEnvironmentRepository() {
		return environmentRepository;
	}

	public TestSuiteStatRepository getTestSuiteStatRepository() {
		return testSuiteStatRepository;
	}

	public SecurityScanResultRepository getSecurityScanResultRepository() {
		return securityScanResultRepository;
	}

	public LoadUITestRunResultsRepository getLoadUITestRunResultsRepository() {
		return loadUITestRunResultsRepository;
	}
}
