package com.welvitro.ready.db.repository;

import com.google.inject.ImplementedBy;
import com.welvitro.ready.db.model.CoverageResult;

import java.util.List;

/**
 * Stores the coverage results of runs and reads them back per API.
 */
@ImplementedBy(InMemoryCoverageResultRepository.class)
public interface CoverageResultRepository {

	void add(CoverageResult result);

	/**
	 * The results of the interface, newest first.
	 */
	List<CoverageResult> findByInterfaceId(String interfaceId);
}
