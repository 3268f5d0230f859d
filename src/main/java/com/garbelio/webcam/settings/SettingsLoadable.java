/*
 * Interface for objects that are restored from a settings map and keep that map.
 */
package com.garbelio.webcam.settings;

/**
 * Takes its state from a SettingsMap and keeps that map.
 */
public interface SettingsLoadable {
	void loadSettings(SettingsMap settings);
	SettingsMap getSettings();
}
