package com.eviware.soapui.impl.wsdl.teststeps.config;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A read-only capture of {@link Settings} values. Reads consult the
 * captured values first; ids marked as explicitly absent return the
 * given default, and all other ids fall through to the fallback
 * {@code Settings}. Mutating methods are no-ops.
 */
public class SettingsSnapshot implements Settings, AutoCloseable {

	private final Map<String, String> values;
	private final Set<String> explicitlyAbsent;
	private final Settings fallback;

	private SettingsSnapshot(Settings fallback, Map<String, String> values,
			Set<String> explicitlyAbsent) {
		this.fallback = fallback;
		// These wrappers are views over the passed collections, not copies, so Builder calls made
		// after build() show through in snapshots it already built.
		this.values = Collections.unmodifiableMap(values);
		this.explicitlyAbsent = Collections.unmodifiableSet(explicitlyAbsent);
	}

	/**
	 * Capture the named settings from {@code source} into a new snapshot
	 * backed by {@code fallback}. For each id, if {@code source}
	 * returns a value it goes into the snapshot's value map; if it
	 * returns {@code null} the id is added to the
	 * {@code explicitlyAbsent} set so reads on the snapshot do not fall
	 * through to {@code fallback}.
	 */
	public static SettingsSnapshot captureFrom(Settings source, Settings fallback, String... keys) {
		Map<String, String> captured = new HashMap<>();
		Set<String> absent = new HashSet<>();
		for (String key : keys) {
			// A null default tells "no value" apart from any real string; such ids become
			// explicitly absent, so later reads return the caller's default and never reach the
			// fallback.
			String value = source.getString(key, null);
			if (value != null) {
				captured.put(key, value);
			} else {
				absent.add(key);
			}
		}
		return new SettingsSnapshot( fallback,captured, absent);
	}

	/**
	 * Capture the named settings from {@code source} into a snapshot whose
	 * fallback always returns the supplied defaults.
	 */
	public static SettingsSnapshot captureFlat(Settings source, String... keys) {
		Map<String, String> captured = new HashMap<>();
		Set<String> absent = new HashSet<>();
		for (String key : keys) {
			String value = source.getString(key, null);
			if (value != null) {
				captured.put(key, value);
			} else {
				absent.add(key);
			}
		}
		return new SettingsSnapshot(EMPTY_FALLBACK, captured, absent);
	}

	/**
	 * Returns every caller default and reports nothing set, so captureFlat snapshots depend only
	 * on the captured values.
	 */
	private static final Settings EMPTY_FALLBACK = new Settings() {
		@Override public String getString(String id, String dflt) { return dflt; }
		@Override public boolean getBoolean(String id) { return false; }
		@Override public boolean getBoolean(String id, boolean dflt) { return dflt; }
		@Override public long getLong(String id, long dflt) { return dflt; }
		@Override public boolean isSet(String id) { return false; }
		@Override public void setString(String id, String v) {}
		@Override public void setBoolean(String id, boolean v) {}
		@Override public void setLong(String id, long v) {}
		public void clearSetting(String id) {}
		public void reloadSettings() {}
		@Override public void addSettingsListener(SettingsListener l) {}
		@Override public void removeSettingsListener(SettingsListener l) {}
	};

	/**
	 * Builder for a snapshot, for constructing one from explicit values
	 * rather than reading from a live {@code Settings}.
	 */
	public static class Builder {
		private final Settings fallback;
		private final Map<String, String> values = new HashMap<>();
		private final Set<String> absent = new HashSet<>();

		public Builder(Settings fallback) {
			this.fallback = fallback;
		}

		public Builder set(String id, String value) {
			values.put(id, value);
			// Keeps values and absent disjoint; whichever of set or setAbsent is called last
			// decides.
			absent.remove(id);
			return this;
		}

		public Builder set(String id, boolean value) {
			values.put(id, Boolean.toString(value));
			absent.remove(id);
			return this;
		}

		public Builder set(String id, long value) {
			values.put(id, Long.toString(value));
			absent.remove(id);
			return this;
		}

		/** Mark an id as explicitly absent. Reads return the given default without consulting fallback. */
		public Builder setAbsent(String id) {
			absent.add(id);
			values.remove(id);
			return this;
		}

		public SettingsSnapshot build() {
			return new SettingsSnapshot(fallback, values, absent);
		}
	}

	@Override
	public String getString(String id, String dflt) {
		// Checked first so an absent id never reaches the stored values or the fallback.
		if (explicitlyAbsent.contains(id)) {
			return dflt;
		}
		// containsKey, unlike the null checks below, means a null stored through set(String,
		// String) returns null here, while getBoolean and getLong consult the fallback for it.
		return values.containsKey(id) ? values.get(id) : fallback.getString(id, dflt);
	}

	@Override
	public boolean getBoolean(String id) {
		return getBoolean(id, false);
	}

	@Override
	public boolean getBoolean(String id, boolean dflt) {
		if (explicitlyAbsent.contains(id)) {
			return dflt;
		}
		String v = values.get(id);
		// Any stored text other than "true", case-insensitive, reads as false without consulting
		// the fallback.
		return v != null ? Boolean.parseBoolean(v) : fallback.getBoolean(id, dflt);
	}

	@Override
	public long getLong(String id, long dflt) {
		if (explicitlyAbsent.contains(id)) {
			return dflt;
		}
		String v = values.get(id);
		if (v != null) {
			try {
				// Unparseable text, e.g. "abc", goes to the fallback rather than straight to dflt.
				return Long.parseLong(v);
			} catch (NumberFormatException e) {
				// fall through
			}
		}
		return fallback.getLong(id, dflt);
	}

	@Override
	public boolean isSet(String id) {
		// A stored value counts as set even when it is null.
		if (values.containsKey(id)) {
			return true;
		}
		if (explicitlyAbsent.contains(id)) {
			return false;
		}
		return fallback.isSet(id);
	}

	/**
	 * Snapshots are read-only views; mutating setters are no-ops.
	 */
	@Override
	public void setString(String id, String value) {
	}

	@Override
	public void setBoolean(String id, boolean value) {
	}

	@Override
	public void setLong(String id, long value) {
	}

	public void clearSetting(String id) {
	}

	public void reloadSettings() {
	}

	@Override
	public void addSettingsListener(SettingsListener listener) {
	}

	@Override
	public void removeSettingsListener(SettingsListener listener) {
	}

	@Override
	public void close() {
	}


}
