/*
 * Appends each history entry to a list kept for the singleton's lifetime; nothing is read back or
 * removed.
 */
package com.welvitro.ready.db.repository;

import com.google.inject.Singleton;
import com.welvitro.ready.db.model.TestRunHistoryEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the run history of this session in memory.
 */
@Singleton
public class InMemoryTestRunHistoryEntryRepository implements TestRunHistoryEntryRepository {

	/**
	 * Copy-on-write, so concurrent adds need no lock.
	 */
	private final List<TestRunHistoryEntry> entries = new CopyOnWriteArrayList<>();

	@Override
	public void add(TestRunHistoryEntry entry) {
		entries.add(entry);
	}
}
