package com.welvitro.ready.db.repository;

import com.google.inject.ImplementedBy;
import com.welvitro.ready.db.model.SecurityTestStepRun;

/**
 * Stores the step runs of security tests with their scan and request runs, keeping only the
 * latest ones.
 */
@ImplementedBy(InMemorySecurityTestStepRunRepository.class)
public interface SecurityTestStepRunRepository {

	/**
	 * Adds the step run, then drops the oldest runs started by the given model item beyond the
	 * recent limit. A null limit keeps them all.
	 */
	void addWithLimit(SecurityTestStepRun stepRun, Integer recentLimit, String startedByModelItemId);
}
