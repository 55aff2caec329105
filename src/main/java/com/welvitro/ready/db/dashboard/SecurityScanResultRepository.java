/*
 * Appends go to a copy-on-write list, so findByProject and isEmpty each read a snapshot and can
 * run while runs are being added.
 */
package com.welvitro.ready.db.dashboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the security test runs recorded in this session.
 */
public class SecurityScanResultRepository {

	private final List<SecurityScanResultRecord> results = new CopyOnWriteArrayList<>();

	public void add(SecurityScanResultRecord result) {
		results.add(result);
	}

	public List<SecurityScanResultRecord> findByProject(Long projectDbId) {
		// A null projectDbId throws NullPointerException.
		return results.stream().filter(result -> projectDbId.equals(result.getProjectDbId())).toList();
	}

	public boolean isEmpty() {
		return results.isEmpty();
	}
}
