/*
 * Writes a user-chosen drawer key, such as "top" or "none", into the ControlEditor's settings
 * under "drawer". Unlike the aspect listener, it does not reload the control. On load it only sets
 * the summary.
 */
package com.garbelio.uied.editors;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;

final class DrawerChangeListener implements PreferenceUpdater {
	final ControlEditor editor;

	DrawerChangeListener(ControlEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void updatePreference(Preference preference,
			Object value, int index, String summary, boolean load) {
		ListPreference listPref = (ListPreference) preference;
		String prefValue = (String) value;
		if (!load) {
			editor.settings.put("drawer", prefValue);
		}
		listPref.setSummary(summary);
	}
}
