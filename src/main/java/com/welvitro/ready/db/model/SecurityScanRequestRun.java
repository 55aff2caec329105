package com.welvitro.ready.db.model;

import java.util.Date;

/**
 * One request a security scan sent, with the parameters it changed and the stored exchange.
 */
public class SecurityScanRequestRun {

	private String status;
	private Date started;
	private long duration;
	private String changedParameterString;
	private TestStepRunHistoryEntry testStepRunHistoryEntry;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getChangedParameterString() {
		return changedParameterString;
	}

	public void setChangedParameterString(String changedParameterString) {
		this.changedParameterString = changedParameterString;
	}

	public TestStepRunHistoryEntry getTestStepRunHistoryEntry() {
		return testStepRunHistoryEntry;
	}

	public void setTestStepRunHistoryEntry(TestStepRunHistoryEntry testStepRunHistoryEntry) {
		this.testStepRunHistoryEntry = testStepRunHistoryEntry;
	}
}
