/*
 * Collects the step exchanges of one test case execution in the order they were added, plus a
 * configured step count that stays 0 until it is set.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.ArrayList;
import java.util.List;

public class TestCaseRun extends ModelItemRunMetaInfo {

	private List<TestStepHistoryMessageExchange> testStepRunExchanges = new ArrayList<>();
	private long testStepsConfigured;


	public TestCaseRun(TestRunMetadata metadata, String testCaseName, boolean hasSlaTestFailed) {
		super(metadata, testCaseName, hasSlaTestFailed);
	}

	public void setTestStepsConfigured(long testStepsConfigured) {
		this.testStepsConfigured = testStepsConfigured;
	}

	public void addTestStepRun(String executionId, TestStepHistoryMessageExchange requestRun) {
		// Rejects exchanges whose execution id differs from this run's.
		if (!getExecutionId().equals(executionId)) {
			throw new IllegalStateException("Test step run with execution id: " + executionId + " doesn't belong to execution id: " +
					getExecutionId());
		}
		testStepRunExchanges.add(requestRun);
	}

	/**
	 * Returns the internal list itself, so callers that change it change this run.
	 */
	public List<TestStepHistoryMessageExchange> getTestStepRuns() {
		return testStepRunExchanges;
	}

	public long getTestStepsConfigured() {
		return testStepsConfigured;
	}
}
