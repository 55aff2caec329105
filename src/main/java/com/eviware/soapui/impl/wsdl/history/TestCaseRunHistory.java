/*
 * Keeps the runs of a single test case, keyed by execution id in insertion order. Runs for another
 * test case id or with a repeated execution id are rejected.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestCaseRunHistory implements ModelItemRunHistory<TestCaseRun> {

	private String testCaseId;
	/**
	 * The key is the execution id, so getTestRun looks runs up by execution, not by test case.
	 */
	private Map<String, TestCaseRun> testRunsById = new LinkedHashMap<>();

	public TestCaseRunHistory(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	@Override
	public Collection<TestCaseRun> getTestRuns() {
		return testRunsById.values();
	}

	@Override
	public TestCaseRun getTestRun(String executionId) {
		return testRunsById.get(executionId);
	}

	/**
	 * The project and suite metadata arguments are not used here.
	 */
	@Override
	public void addTestCaseRun(TestRunMetadata projectRunMetadata, TestRunMetadata testSuiteRunMetadata, TestCaseRun testCaseRun) {
		// The test case id given at construction is the only one accepted; a run from another test
		// case throws.
		if (!testCaseId.equals(testCaseRun.getModelItemId())) {
			throw new IllegalStateException("Test case run with test case id :" + testCaseRun.getModelItemId()
					+ " doesn't belong to test case run history with test case id: " + this.testCaseId);
		}
		// Duplicate executions throw rather than overwrite the earlier run.
		if (testRunsById.get(testCaseRun.getExecutionId()) != null) {
			throw new IllegalStateException("Test case run already exists with execution id: " + testCaseRun.getExecutionId());
		}
		testRunsById.put(testCaseRun.getExecutionId(), testCaseRun);
	}
}
