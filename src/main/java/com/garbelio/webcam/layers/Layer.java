/*
 * Holds one action's settings in a SettingsMap. edit hands out a fresh, empty editor each time,
 * and commit copies that editor's collected changes into the map, so nothing changes before
 * commit.
 */
package com.garbelio.webcam.layers;

import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsStore;

/**
 * An action chosen in the action dialog (e.g. "action" and "cam_setting"), kept as settings. The
 * dialog edits it through edit() and commit().
 */
public class Layer implements SettingsStore {
	public final SettingsMap settings = new SettingsMap();

	@Override
	public SettingsEditor edit() {
		return new SettingsEditor();
	}

	@Override
	public void commit(SettingsEditor editor) {
		editor.applyTo(settings);
	}
}
