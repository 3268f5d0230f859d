/*
 * Holds one alert's fixed sensor ids and setting keys along with its mutable state.
 * AlertController changes that state under its lock, and reload resets it from AppSettings.
 */
package com.garbelio.webcam.utils;

public final class AlertState {
	final int eventId;
	final int timeoutId;
	private final FeatureFlag timeoutSensorSetting;
	private final FeatureFlag eventSensorSetting;
	private final ConfigKey timeoutSecondsSetting;
	int taskerType;

	// State:
	boolean triggered;
	boolean active;
	long timeoutMillis;
	long activatedAt;
	boolean timeoutEnabled;
	boolean eventEnabled;

	AlertState(int taskerType, int eventId, int timeoutId, FeatureFlag timeoutSensorSetting,
	           FeatureFlag eventSensorSetting, ConfigKey timeoutSecondsSetting) {
		this.taskerType = taskerType;
		this.eventId = eventId;
		this.timeoutId = timeoutId;
		this.timeoutSensorSetting = timeoutSensorSetting;
		this.eventSensorSetting = eventSensorSetting;
		this.timeoutSecondsSetting = timeoutSecondsSetting;
	}

	/**
	 * Clears the flags and rereads all three settings. The timeout setting is in seconds and is
	 * stored in milliseconds, so 30 becomes 30000.
	 */
	final void reload() {
		triggered = false;
		active = false;
		activatedAt = 0;
		timeoutEnabled = AppSettings.getBool(timeoutSensorSetting);
		eventEnabled = AppSettings.getBool(eventSensorSetting);
		timeoutMillis = AppSettings.getInt(timeoutSecondsSetting) * 1000;
	}
}
