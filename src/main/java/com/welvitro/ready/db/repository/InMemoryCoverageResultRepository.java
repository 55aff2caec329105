/*
 * Keeps the added coverage results in one in-memory list; each query filters it by interface id
 * and sorts the matches newest first, undated results last.
 */
package com.welvitro.ready.db.repository;

import com.google.inject.Singleton;
import com.welvitro.ready.db.model.CoverageResult;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the coverage results of this session in memory.
 */
@Singleton
public class InMemoryCoverageResultRepository implements CoverageResultRepository {

	/**
	 * Copy-on-write: each add copies the list, and a query streams a snapshot that adds made
	 * meanwhile do not change.
	 */
	private final List<CoverageResult> results = new CopyOnWriteArrayList<>();

	@Override
	public void add(CoverageResult result) {
		results.add(result);
	}

	@Override
	public List<CoverageResult> findByInterfaceId(String interfaceId) {
		return results.stream()
				.filter(r -> interfaceId.equals(r.getInterfaceId()))
				.sorted(Comparator.comparing(CoverageResult::getStarted, Comparator.nullsLast(Comparator.reverseOrder())))
				.toList();
	}
}
