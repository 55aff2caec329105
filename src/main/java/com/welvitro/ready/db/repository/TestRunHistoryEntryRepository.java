package com.welvitro.ready.db.repository;

import com.google.inject.ImplementedBy;
import com.welvitro.ready.db.model.TestRunHistoryEntry;

/**
 * Stores the run history: one entry per finished project or security test run.
 */
@ImplementedBy(InMemoryTestRunHistoryEntryRepository.class)
public interface TestRunHistoryEntryRepository {

	void add(TestRunHistoryEntry entry);
}
