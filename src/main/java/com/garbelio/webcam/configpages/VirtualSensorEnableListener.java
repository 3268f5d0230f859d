package com.garbelio.webcam.configpages;

import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;

final class VirtualSensorEnableListener implements PreferenceUpdater {
	final SensorConfiguration configuration;
	final int prefKey;

	VirtualSensorEnableListener(SensorConfiguration sensorConfiguration, int i) {
		this.configuration = sensorConfiguration;
		prefKey = i;
	}

	@Override
	public final void updatePreference(Preference pref, Object obj, int i, String k,
			boolean isDefault) {
		boolean v = (Boolean) obj;
		SensorConfiguration.setSensorEnabled(prefKey, v);
	}
}
