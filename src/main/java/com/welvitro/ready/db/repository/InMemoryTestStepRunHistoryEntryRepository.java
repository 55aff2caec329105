/*
 * Passes each step run to a LatestRunsStore keyed by execution id, which groups runs per starting
 * item and trims older executions.
 */
package com.welvitro.ready.db.repository;

import com.google.inject.Singleton;
import com.welvitro.ready.db.model.TestStepRunHistoryEntry;

/**
 * Holds the test step runs of this session in memory.
 */
@Singleton
public class InMemoryTestStepRunHistoryEntryRepository implements TestStepRunHistoryEntryRepository {

	private final LatestRunsStore<TestStepRunHistoryEntry> store = new LatestRunsStore<>(TestStepRunHistoryEntry::getExecutionId);

	@Override
	public void addWithLimit(TestStepRunHistoryEntry entry, Integer recentLimit, String startedByModelItemId) {
		// No id is assigned here, unlike the security step run repository.
		store.addWithLimit(entry, recentLimit, startedByModelItemId);
	}
}
