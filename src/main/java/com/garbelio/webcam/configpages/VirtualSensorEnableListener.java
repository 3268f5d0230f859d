package com.garbelio.webcam.configpages;

import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;

final class VirtualSensorEnableListener implements PreferenceUpdater {
	final SensorConfiguration configuration;
	final int sensorType;

	VirtualSensorEnableListener(SensorConfiguration sensorConfiguration, int type) {
		this.configuration = sensorConfiguration;
		sensorType = type;
	}

	@Override
	public final void updatePreference(Preference pref, Object obj, int i, String k,
			boolean isDefault) {
		boolean enabled = (Boolean) obj;
		SensorConfiguration.setSensorEnabled(sensorType, enabled);
	}
}
