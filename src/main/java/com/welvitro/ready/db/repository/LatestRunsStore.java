package com.welvitro.ready.db.repository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps the stored runs of each starting model item grouped by execution, oldest execution
 * first, and drops the oldest executions beyond the recent limit.
 */
class LatestRunsStore<T> {

	private final Function<T, String> executionIdOf;
	private final Map<String, LinkedHashMap<String, List<T>>> executionsByStarter = new LinkedHashMap<>();

	LatestRunsStore(Function<T, String> executionIdOf) {
		this.executionIdOf = executionIdOf;
	}

	synchronized void addWithLimit(T run, Integer recentLimit, String startedByModelItemId) {
		LinkedHashMap<String, List<T>> executions = executionsByStarter.computeIfAbsent(String.valueOf(startedByModelItemId), k -> new LinkedHashMap<>());
		executions.computeIfAbsent(executionIdOf.apply(run), k -> new ArrayList<>()).add(run);
		while (recentLimit != null && executions.size() > Math.max(recentLimit, 1)) {
			executions.remove(executions.keySet().iterator().next());
		}
	}
}
