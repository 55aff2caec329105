package com.welvitro.ready.db.dashboard;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the dashboard records of one kind of model item in memory for this session. A record is
 * found by the model item's id, together with the database id of its parent where the same item
 * may be recorded under several parents; each new record gets the next database id.
 */
abstract class InMemoryDashboardRecords {

	private final Map<Key, DashboardRecord> records = new ConcurrentHashMap<>();
	private final AtomicLong sequence = new AtomicLong();

	protected boolean contains(String modelItemId, Long parentDbId) {
		return modelItemId != null && records.containsKey(new Key(modelItemId, parentDbId));
	}

	protected DashboardRecord find(String modelItemId, Long parentDbId) {
		if (modelItemId == null) {
			throw new IllegalArgumentException("No model item id");
		}
		DashboardRecord record = records.get(new Key(modelItemId, parentDbId));
		if (record == null) {
			throw new IllegalArgumentException("No dashboard record for " + modelItemId);
		}
		return record;
	}

	/**
	 * Returns the record of the model item, created with a new database id when there is none
	 * yet; the stored name follows the item's current name.
	 */
	protected DashboardRecord save(String modelItemId, String name, Long parentDbId, Long keyParentDbId) {
		if (modelItemId == null) {
			throw new IllegalArgumentException("No model item id");
		}
		DashboardRecord record = records.computeIfAbsent(new Key(modelItemId, keyParentDbId),
				key -> new DashboardRecord(sequence.incrementAndGet(), modelItemId, name, parentDbId));
		record.setName(name);
		return record;
	}

	public boolean isEmpty() {
		return records.isEmpty();
	}

	private record Key(String modelItemId, Long parentDbId) {
		private Key {
			Objects.requireNonNull(modelItemId);
		}
	}
}
