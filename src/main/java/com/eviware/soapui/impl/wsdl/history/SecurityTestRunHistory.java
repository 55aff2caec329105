/*
 * Indexes security test runs by execution id in insertion order, despite the map's name. Runs are
 * added only through addSecurityTestRun, and the generic addTestCaseRun always throws.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SecurityTestRunHistory implements ModelItemRunHistory<SecurityTestRun> {

	private Map<String, SecurityTestRun> testRunsByName = new LinkedHashMap<>();

	@Override
	public Collection<SecurityTestRun> getTestRuns() {
		// Live view of the map, in the order the runs were added.
		return testRunsByName.values();
	}

	@Override
	public SecurityTestRun getTestRun(String executionId) {
		// Returns null when no run has that execution id.
		return testRunsByName.get(executionId);
	}

	@Override
	public void addTestCaseRun(TestRunMetadata projectRunMetadata, TestRunMetadata testSuiteRunMetadata, TestCaseRun testCaseRun) {
		throw new UnsupportedOperationException("This operation is not supported, use #addSecurityTestRun");
	}

	public void addSecurityTestRun(SecurityTestRun securityTestRun) {
		// A second run for the same execution id is rejected.
		if (testRunsByName.get(securityTestRun.getExecutionId()) != null) {
			throw new IllegalStateException("Duplicate security test [ " + securityTestRun.getModelItemName() +
					"] run found for execution id: " + securityTestRun.getExecutionId());
		}

		testRunsByName.put(securityTestRun.getExecutionId(), securityTestRun);
	}
}
