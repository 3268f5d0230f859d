/*
 * Interface for objects that write their state into a settings map.
 */
package com.garbelio.webcam.settings;

/**
 * Writes its state into a SettingsMap.
 */
public interface SettingsSavable {
	void saveSettings(SettingsMap settings);
}
