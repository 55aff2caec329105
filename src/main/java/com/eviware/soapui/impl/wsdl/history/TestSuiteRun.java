package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.ArrayList;
import java.util.List;

public class TestSuiteRun extends ModelItemRunMetaInfo {

	/**
	 * Test case runs are kept in the order they were added.
	 */
	private List<TestCaseRun> testCaseRuns = new ArrayList<>();

	public TestSuiteRun(TestRunMetadata metadata, String runName, boolean baseline) {
		super(metadata, runName, baseline);
	}

	/**
	 * Rejects test case runs from another execution.
	 */
	public void addTestCaseRun(TestCaseRun testCaseRun) {
		if (!getExecutionId().equals(testCaseRun.getExecutionId())) {
			throw new IllegalStateException("Test case run with execution id: " + testCaseRun.getExecutionId() +
					" doesn't belong to test suite run with execution id: " + getExecutionId());
		}
		testCaseRuns.add(testCaseRun);
	}

	public List<TestCaseRun> getTestCaseRuns() {
		return new ArrayList<>(testCaseRuns);
	}
}
