/*
 * All nine fields are final and set once by the constructor, then only read through the getters;
 * SecurityScanResultRepository keeps these records and filters them by projectDbId.
 */
package com.welvitro.ready.db.dashboard;

import java.util.Date;

/**
 * The outcome of one recorded security test run: its status, timing, and how many security
 * scans ran and how many of them found a problem.
 */
public class SecurityScanResultRecord {

	/**
	 * A dashboard database id, not the project's model item id;
	 * SecurityScanResultRepository.findByProject matches on it with equals, so a record with null
	 * here is never found.
	 */
	private final Long projectDbId;
	private final String securityTestId;
	private final String securityTestName;
	private final String executionId;
	private final String status;
	private final Date started;
	private final long duration;
	private final int scanCount;
	private final int failedScanCount;

	/**
	 * No argument is checked; nulls are stored as given.
	 */
	public SecurityScanResultRecord(Long projectDbId, String securityTestId, String securityTestName,
									String executionId, String status, Date started, long duration, int scanCount,
									int failedScanCount) {
		this.projectDbId = projectDbId;
		this.securityTestId = securityTestId;
		this.securityTestName = securityTestName;
		this.executionId = executionId;
		this.status = status;
		this.started = started;
		this.duration = duration;
		this.scanCount = scanCount;
		this.failedScanCount = failedScanCount;
	}

	public Long getProjectDbId() {
		return projectDbId;
	}

	public String getSecurityTestId() {
		return securityTestId;
	}

	public String getSecurityTestName() {
		return securityTestName;
	}

	public String getExecutionId() {
		return executionId;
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

	public int getScanCount() {
		return scanCount;
	}

	public int getFailedScanCount() {
		return failedScanCount;
	}
}
