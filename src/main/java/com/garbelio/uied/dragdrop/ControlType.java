/*
 * Connects a draggable control's SettingsMap to the Control and Store interfaces. The store is the
 * control's own settings, load and save forward to loadSettings and saveSettings, and commits go
 * back into that same map.
 */
package com.garbelio.uied.dragdrop;

import com.garbelio.webcam.data.Control;
import com.garbelio.webcam.data.Store;
import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;

public abstract interface ControlType extends SettingsLoadable, SettingsSavable, Control {
	abstract String getType();

	@Override
	default Store getStore() {
		return getSettings();
	}

	@Override
	default void load(Store store) {
		// The cast requires the Store to be a SettingsMap; any other Store type throws
		// ClassCastException here and in save.
		loadSettings((SettingsMap) store);
	}

	@Override
	default void save(Store store) {
		saveSettings((SettingsMap) store);
	}

	@Override
	default SettingsEditor edit() {
		return new SettingsEditor();
	}

	/** Applies the changes to the control's own settings and reloads it so it redraws. */
	@Override
	default void commit(SettingsEditor editor) {
		editor.applyTo(getSettings());
		loadSettings(getSettings());
	}
}
