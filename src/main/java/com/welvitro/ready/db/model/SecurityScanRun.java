/*
 * Mutable holder of one scan's name, start time, duration and status, plus the request runs added
 * to it in a list that only grows.
 */
package com.welvitro.ready.db.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One security scan run on a test step, with the requests it sent in the order they were sent.
 */
public class SecurityScanRun {

	private String name;
	private Date started;
	private long duration;
	private String status;
	/**
	 * Created once and final; addSecurityScanRequestRun appends, so list order is the order of the
	 * add calls.
	 */
	private final List<SecurityScanRequestRun> securityScanRequestRuns = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void addSecurityScanRequestRun(SecurityScanRequestRun requestRun) {
		securityScanRequestRuns.add(requestRun);
	}

	public List<SecurityScanRequestRun> getSecurityScanRequestRuns() {
		// Returns the live list, not a copy, so changes made through it show in this run.
		return securityScanRequestRuns;
	}
}
