package com.welvitro.ready.db.model;

import java.util.Date;

/**
 * What is stored about one finished run of a model item. Runs of one execution (a project run
 * and the suites and test cases in it) share the execution id. The status is the runner status's
 * text.
 */
public class TestRunMetadata {

	private String modelItemId;
	private String modelItemName;
	private TestRunType type;
	private String status;
	private Date started;
	private long duration;
	private String executionId;

	public String getModelItemId() {
		return modelItemId;
	}

	public void setModelItemId(String modelItemId) {
		this.modelItemId = modelItemId;
	}

	public String getModelItemName() {
		return modelItemName;
	}

	public void setModelItemName(String modelItemName) {
		this.modelItemName = modelItemName;
	}

	public TestRunType getType() {
		return type;
	}

	public void setType(TestRunType type) {
		this.type = type;
	}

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

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}
}
