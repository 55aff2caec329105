/*
 * Keeps every added entry in one copy-on-write list, and each lookup scans all of it.
 */
package com.welvitro.ready.db.repository;

import com.google.inject.Singleton;
import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the run metadata of this session in memory.
 */
@Singleton
public class InMemoryTestRunMetadataRepository implements TestRunMetadataRepository {

	private final List<TestRunMetadata> runs = new CopyOnWriteArrayList<>();

	@Override
	public void add(TestRunMetadata metadata) {
		runs.add(metadata);
	}

	@Override
	public List<TestRunMetadata> findByModelItemId(String modelItemId) {
		// Calls equals on the argument, so a null id throws once any entry exists, while entries
		// whose own id is null are skipped. The result is an unmodifiable list.
		return runs.stream().filter(m -> modelItemId.equals(m.getModelItemId())).toList();
	}

	@Override
	public List<TestRunMetadata> findByExecutionId(String executionId) {
		return runs.stream().filter(m -> executionId.equals(m.getExecutionId())).toList();
	}
}
