/*
 * Groups the test case runs of one project execution into test suite runs, keyed by the suite name
 * taken from each suite's metadata. Suites keep the order in which their first test case run
 * arrived.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectRun extends ModelItemRunMetaInfo {

	private Map<String, TestSuiteRun> testSuiteRunsByName = new LinkedHashMap<>();


	public ProjectRun(TestRunMetadata metadata, String projectName, boolean hasSlaTestFailed) {
		super(metadata, projectName, hasSlaTestFailed);
	}

	/**
	 * Returns a new list, so changing it does not change this run.
	 */
	public List<TestSuiteRun> getTestSuiteRuns() {
		return new ArrayList<>(testSuiteRunsByName.values());
	}

	public void addTestCaseRun(TestCaseRun testCaseRun, TestRunMetadata metadata) {
		// Rejects test case runs from a different execution, so one project run never mixes
		// executions.
		if (!getExecutionId().equals(testCaseRun.getExecutionId())) {
			throw new IllegalStateException("Test case run with execution id: " + testCaseRun.getExecutionId() +
					" doesn't belong to project run with execution id: " + getExecutionId());
		}
		// The lookup uses the metadata's model item name, while the entry is stored under the new
		// suite run's own getModelItemName.
		TestSuiteRun testSuiteRun = testSuiteRunsByName.get(metadata.getModelItemName());
		if (testSuiteRun == null) {
			testSuiteRun = new TestSuiteRun(metadata, testCaseRun.getRunName(), testCaseRun.isBaseline());
			testSuiteRunsByName.put(testSuiteRun.getModelItemName(), testSuiteRun);
		}

		testSuiteRun.addTestCaseRun(testCaseRun);
	}

}
