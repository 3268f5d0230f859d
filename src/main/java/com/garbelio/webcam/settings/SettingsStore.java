/*
 * Interface for a settings holder that is updated through batched editors.
 */
package com.garbelio.webcam.settings;

/**
 * Settings changed in batches: edit gives an editor collecting the changes, commit applies them.
 */
public interface SettingsStore {
	SettingsEditor edit();
	void commit(SettingsEditor editor);
}
