package com.eviware.soapui.ui;

import java.util.Date;

/**
 * Immutable counts for one kind of test on one API: how many tests there are, when the newest of
 * their latest runs started (null when unknown) and how many of them passed.
 */
public class TestStatistics {
	private final int allCount;
	private final Date latestRunStarted;
	private final int successCount;

	public TestStatistics(int allCount, Date latestRunStarted, int successCount) {
		this.allCount = allCount;
		this.latestRunStarted = latestRunStarted == null ? null : new Date(latestRunStarted.getTime());
		this.successCount = successCount;
	}

	public int getAllCount() {
		return allCount;
	}

	public Date getLatestRunStarted() {
		return latestRunStarted == null ? null : new Date(latestRunStarted.getTime());
	}

	public int getSuccessCount() {
		return successCount;
	}
}
