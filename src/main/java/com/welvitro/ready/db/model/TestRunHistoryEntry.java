/*
 * Immutable history entry: all seven fields are set once in the constructor and only read
 * afterwards, and no value is checked, so nulls pass straight through.
 */
package com.welvitro.ready.db.model;

import java.util.Date;

/**
 * One entry of the run history: a finished project or security test run, with its status and
 * timing.
 */
public class TestRunHistoryEntry {

	private final String executionId;
	private final String modelItemId;
	private final String modelItemName;
	private final TestRunType type;
	private final String status;
	/**
	 * The field is final but Date is mutable, and getStarted returns the same Date object the
	 * constructor received.
	 */
	private final Date started;
	private final long duration;

	/**
	 * executionId, modelItemId and modelItemName are all Strings, so passing them in the wrong
	 * order still compiles.
	 */
	public TestRunHistoryEntry(String executionId, String modelItemId, String modelItemName, TestRunType type,
							   String status, Date started, long duration) {
		this.executionId = executionId;
		this.modelItemId = modelItemId;
		this.modelItemName = modelItemName;
		this.type = type;
		this.status = status;
		this.started = started;
		this.duration = duration;
	}

	public String getExecutionId() {
		return executionId;
	}

	public String getModelItemId() {
		return modelItemId;
	}

	public String getModelItemName() {
		return modelItemName;
	}

	public TestRunType getType() {
		return type;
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
