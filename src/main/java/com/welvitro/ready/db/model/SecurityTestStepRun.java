/*
 * Mutable holder of one security test step run: execution and step identity, timing, status, and
 * the scan runs added to it. InMemorySecurityTestStepRunRepository stores it grouped by
 * executionId.
 */
package com.welvitro.ready.db.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One test step of a security test run, with the scans run on it. The id is given when the run
 * is stored.
 */
public class SecurityTestStepRun {

	/**
	 * Boxed Long so it stays null until setId is called, and getId returns null before the run is
	 * stored.
	 */
	private Long id;
	/**
	 * Key that LatestRunsStore groups this run under; runs sharing it are kept or dropped
	 * together.
	 */
	private String executionId;
	private String testStepId;
	private String testStepName;
	private Date started;
	private long duration;
	private String status;
	/**
	 * Scans accumulate through addSecurityScanRun in call order; getSecurityScanRuns hands out
	 * this live list rather than a copy.
	 */
	private final List<SecurityScanRun> securityScanRuns = new ArrayList<>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}

	public String getTestStepName() {
		return testStepName;
	}

	public void setTestStepName(String testStepName) {
		this.testStepName = testStepName;
	}

	public Date getStarted() {
		return started;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void addSecurityScanRun(SecurityScanRun securityScanRun) {
		securityScanRuns.add(securityScanRun);
	}

	public List<SecurityScanRun> getSecurityScanRuns() {
		return securityScanRuns;
	}
}
