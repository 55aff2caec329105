package com.welvitro.ready.db.repository;

import com.google.inject.ImplementedBy;
import com.welvitro.ready.db.model.TestStepRunHistoryEntry;

/**
 * Stores the runs of test steps, keeping only the latest ones.
 */
@ImplementedBy(InMemoryTestStepRunHistoryEntryRepository.class)
public interface TestStepRunHistoryEntryRepository {

	/**
	 * Adds the entry, then drops the oldest runs started by the given model item beyond the
	 * recent limit. A null limit keeps them all.
	 */
	void addWithLimit(TestStepRunHistoryEntry entry, Integer recentLimit, String startedByModelItemId);
}
