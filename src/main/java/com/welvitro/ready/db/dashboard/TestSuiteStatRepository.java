package com.welvitro.ready.db.dashboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the test suite outcomes of the project runs recorded in this session.
 */
public class TestSuiteStatRepository {

	private final List<TestSuiteStat> stats = new CopyOnWriteArrayList<>();

	public void add(TestSuiteStat stat) {
		stats.add(stat);
	}

	public List<TestSuiteStat> findByTestSuite(Long testSuiteDbId) {
		return stats.stream().filter(stat -> testSuiteDbId.equals(stat.getTestSuiteDbId())).toList();
	}

	public boolean isEmpty() {
		return stats.isEmpty();
	}
}
