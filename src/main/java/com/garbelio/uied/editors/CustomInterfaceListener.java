/*
 * Handles the on/off list for the custom interface feature. A user change writes the Boolean to
 * AppSettings under FeatureFlag.UseCustomInterface and shows an alert with the layout warning,
 * built with AppSettings.addProButtons. The summary is refreshed on every call.
 */
package com.garbelio.uied.editors;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class CustomInterfaceListener implements PreferenceUpdater {	
	final Context context;
	final UiSettings settings;
	
	CustomInterfaceListener(UiSettings settings, Context context) {
		this.settings = settings;
		this.context = context;
	}
	@Override
	public final void updatePreference(Preference preference,
			Object value, int index, String summary, boolean load) {
		ListPreference listPref = (ListPreference) preference;
		// A user change stores the choice and shows the warning dialog.
		if (!load) {
			// The cast needs a Boolean value, which the false/true entries set up in UiSettings
			// provide.
			AppSettings.setBool(FeatureFlag.UseCustomInterface, (Boolean) value);
			AppSettings.addProButtons(context, new AlertDialog.Builder(
					context).setMessage(R.string.layout_warning)).show();
		}
		listPref.setSummary(summary);
	}
}
