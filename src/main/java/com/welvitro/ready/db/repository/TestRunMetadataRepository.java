package com.welvitro.ready.db.repository;

import com.google.inject.ImplementedBy;
import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.List;

/**
 * Stores the metadata of finished runs and reads it back.
 */
@ImplementedBy(InMemoryTestRunMetadataRepository.class)
public interface TestRunMetadataRepository {

	void add(TestRunMetadata metadata);

	/**
	 * Every stored run of the model item, in no particular order.
	 */
	List<TestRunMetadata> findByModelItemId(String modelItemId);

	/**
	 * Every stored run of one execution: the project, suite and test case runs in it.
	 */
	List<TestRunMetadata> findByExecutionId(String executionId);
}
