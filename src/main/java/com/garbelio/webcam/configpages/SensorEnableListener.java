/*
 * Preference callback that passes the new boolean value straight to
 * SensorConfiguration.setSensorEnabled for the sensor type given at construction.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;

final class SensorEnableListener implements PreferenceUpdater {
	final SensorConfiguration configuration;
	final int sensorType;

	SensorEnableListener(SensorConfiguration sensorConfiguration, int type) {
		this.configuration = sensorConfiguration;
		sensorType = type;
	}

	@Override
	public final void updatePreference(Preference pref, Object obj, int i, String k,
			boolean isDefault) {
		// obj must be a Boolean; any other type fails on this cast.
		boolean enabled = (Boolean) obj;
		SensorConfiguration.setSensorEnabled(sensorType, enabled);
	}
}
