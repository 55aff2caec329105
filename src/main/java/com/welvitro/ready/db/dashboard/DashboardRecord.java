package com.welvitro.ready.db.dashboard;

/**
 * The dashboard database's record of a model item (project, test suite, test case or
 * environment): its own database id, the id and name of the model item, and the database id of
 * the record it belongs to (the project of a suite or environment, the suite of a test case).
 */
public class DashboardRecord {

	private final Long id;
	private final String modelItemId;
	private final Long parentDbId;
	private volatile String name;

	public DashboardRecord(Long id, String modelItemId, String name, Long parentDbId) {
		this.id = id;
		this.modelItemId = modelItemId;
		this.name = name;
		this.parentDbId = parentDbId;
	}

	public Long getId() {
		return id;
	}

	public String getModelItemId() {
		return modelItemId;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public Long getParentDbId() {
		return parentDbId;
	}
}
