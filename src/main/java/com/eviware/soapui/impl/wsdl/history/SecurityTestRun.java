/*
 * Holds the step runs of one security test execution, keyed by step run id, in no set order.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.welvitro.ready.db.model.SecurityTestStepRun;
import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SecurityTestRun extends ModelItemRunMetaInfo {

	private Map<Long, SecurityTestStepRun> stepRunsById = new HashMap<>();

	public SecurityTestRun(TestRunMetadata metadata, String securityTestName, boolean hasSlaTestFailed) {
		super(metadata, securityTestName, hasSlaTestFailed);
	}

	public void addSecurityTestStepRun(SecurityTestStepRun securityTestStepRun) {
		// A second step run with an id already present is rejected rather than replacing the
		// first.
		if (stepRunsById.get(securityTestStepRun.getId()) != null) {
			throw new IllegalStateException("Duplicate entries found for security test step run with test step name: "
					+ securityTestStepRun.getTestStepName());
		}

		stepRunsById.put(securityTestStepRun.getId(), securityTestStepRun);
	}

	/**
	 * Returns the map's live values view, not a copy.
	 */
	public Collection<SecurityTestStepRun> getSecurityTestStepRuns() {
		return stepRunsById.values();
	}
}
