package com.welvitro.ready.db.repository;

import com.google.inject.Singleton;
import com.welvitro.ready.db.model.SecurityTestStepRun;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the security test step runs of this session in memory, giving each its id.
 */
@Singleton
public class InMemorySecurityTestStepRunRepository implements SecurityTestStepRunRepository {

	private final AtomicLong nextId = new AtomicLong(1);
	private final LatestRunsStore<SecurityTestStepRun> store = new LatestRunsStore<>(SecurityTestStepRun::getExecutionId);

	@Override
	public void addWithLimit(SecurityTestStepRun stepRun, Integer recentLimit, String startedByModelItemId) {
		stepRun.setId(nextId.getAndIncrement());
		store.addWithLimit(stepRun, recentLimit, startedByModelItemId);
	}
}
