package com.welvitro.ready.db.model;

import java.util.Date;

/**
 * The coverage measured for one API (interface) in one run: how many percent of its operations
 * the run's requests reached, and when the run started.
 */
public class CoverageResult {

	private final String interfaceId;
	private final int coveragePercentage;
	private final Date started;

	public CoverageResult(String interfaceId, int coveragePercentage, Date started) {
		this.interfaceId = interfaceId;
		this.coveragePercentage = coveragePercentage;
		this.started = started == null ? null : new Date(started.getTime());
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	public int getCoveragePercentage() {
		return coveragePercentage;
	}

	public Date getStarted() {
		return started == null ? null : new Date(started.getTime());
	}
}
