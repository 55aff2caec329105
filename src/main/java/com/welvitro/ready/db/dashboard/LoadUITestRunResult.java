package com.welvitro.ready.db.dashboard;

import java.util.Date;

/**
 * One recorded load test run: the workspace and project it belongs to, the load test, when it
 * started, how long it ran and its status.
 */
public class LoadUITestRunResult {

	private final String workspaceId;
	private final Long projectDbId;
	private final String loadTestName;
	private final String status;
	private final Date started;
	private final long duration;

	public LoadUITestRunResult(String workspaceId, Long projectDbId, String loadTestName, String status, Date started,
							   long duration) {
		this.workspaceId = workspaceId;
		this.projectDbId = projectDbId;
		this.loadTestName = loadTestName;
		this.status = status;
		this.started = started;
		this.duration = duration;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public Long getProjectDbId() {
		return projectDbId;
	}

	public String getLoadTestName() {
		return loadTestName;
	}

	public String getStatus() {
		return status;
	}

	public Date getStarted() {
		return started;
	}

	public long getDuration() {
		return duration;
	}
}
