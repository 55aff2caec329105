package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.Collection;

/**
 * The stored runs of one model item, looked up by execution id.
 */
public interface ModelItemRunHistory<T extends TestRun> {

	Collection<T> getTestRuns();

	T getTestRun(String executionId);

	/**
	 * Adds a test case run that ran under the given project and suite runs.
	 */
	void addTestCaseRun(TestRunMetadata projectRunMetadata, TestRunMetadata testSuiteRunMetadata, TestCaseRun testCaseRun);
}
