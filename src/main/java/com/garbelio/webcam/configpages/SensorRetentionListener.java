/*
 * Applies the sensor event retention preference: it clamps the value to at least 5, saves it
 * unless it is the default, and shows it in the summary.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class SensorRetentionListener implements PreferenceUpdater {
	final SensorConfiguration configuration;

	SensorRetentionListener(SensorConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public final void updatePreference(Preference pref, Object obj, int i, String k,
			boolean isDefault) {
		EditTextPreference etp = (EditTextPreference) pref;
		// Example: entering 3 stores and shows 5, while 20 stays 20.
		Integer v = Math.max(5, (Integer) obj);
        if(!isDefault) {
            AppSettings.setInt(ConfigKey.SensorRetention, v);
        }
		// $VAL in the summary string is replaced by the clamped value.
		etp.setSummary(configuration.getString(R.string.cfg_pref_sensors_event_retention_summary).replace("$VAL", v.toString()));
	}
}
