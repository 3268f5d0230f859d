/*
 * Collects typed key-value changes in insertion order and replays them into any Store through put.
 */
package com.garbelio.webcam.settings;

import com.garbelio.webcam.data.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pending changes for a SettingsStore, applied in the order they were made.
 */
public final class SettingsEditor {
	/**
	 * Putting a key again keeps its first position but takes the last value.
	 */
	final Map<String, Object> changes = new LinkedHashMap<String, Object>();

	public SettingsEditor putBoolean(String key, boolean value) {
		changes.put(key, value);
		return this;
	}

	public SettingsEditor put(String key, String value) {
		changes.put(key, value);
		return this;
	}

	public void applyTo(Store store) {
		for (Map.Entry<String, Object> e : changes.entrySet())
			store.put(e.getKey(), e.getValue());
	}
}
