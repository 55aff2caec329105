package com.welvitro.ready.db.dashboard;

import java.util.Date;

/**
 * The outcome of one test suite in a recorded project run: its status, timing and how many of
 * its test cases ran and failed, in the environment the project was run in.
 */
public class TestSuiteStat {

	private final Long projectDbId;
	private final Long testSuiteDbId;
	private final Long environmentDbId;
	private final String executionId;
	private final String status;
	private final Date started;
	private final long duration;
	private final int testCaseCount;
	private final int failedTestCaseCount;

	public TestSuiteStat(Long projectDbId, Long testSuiteDbId, Long environmentDbId, String executionId,
						 String status, Date started, long duration, int testCaseCount, int failedTestCaseCount) {
		this.projectDbId = projectDbId;
		this.testSuiteDbId = testSuiteDbId;
		this.environmentDbId = environmentDbId;
		this.executionId = executionId;
		this.status = status;
		this.started = started;
		this.duration = duration;
		this.testCaseCount = testCaseCount;
		this.failedTestCaseCount = failedTestCaseCount;
	}

	public Long getProjectDbId() {
		return projectDbId;
	}

	public Long getTestSuiteDbId() {
		return testSuiteDbId;
	}

	public Long getEnvironmentDbId() {
		return environmentDbId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public String getStatus() {
		return status;
	}

	public Date getStarted() {
		return started;
	}

	public long getDuration() {
		return duration;
	}

	public int getTestCaseCount() {
		return testCaseCount;
	}

	public int getFailedTestCaseCount() {
		return failedTestCaseCount;
	}
}
