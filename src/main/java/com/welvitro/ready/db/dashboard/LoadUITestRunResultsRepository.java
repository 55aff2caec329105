package com.welvitro.ready.db.dashboard;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the load test runs recorded in this session.
 */
public class LoadUITestRunResultsRepository {

	private final List<LoadUITestRunResult> results = new CopyOnWriteArrayList<>();

	public void add(LoadUITestRunResult result) {
		results.add(result);
	}

	/**
	 * The dashboard ids of the workspace's projects that have load test runs started in the
	 * given period; a null bound leaves that side of the period open.
	 */
	public List<Long> findProjectsWithRuns(String workspaceId, Date from, Date to) {
		return results.stream()
				.filter(result -> Objects.equals(workspaceId, result.getWorkspaceId()))
				.filter(result -> from == null || !result.getStarted().before(from))
				.filter(result -> to == null || !result.getStarted().after(to))
				.map(LoadUITestRunResult::getProjectDbId)
				.distinct()
				.toList();
	}
}
