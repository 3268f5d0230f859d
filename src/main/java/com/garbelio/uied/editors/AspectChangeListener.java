/*
 * Applies a user's aspect choice. It writes the integer into the editor's settings under "aspect"
 * and then reloads the control from those settings so the change takes effect. On every call it
 * sets the summary text.
 */
package com.garbelio.uied.editors;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;

final class AspectChangeListener implements PreferenceUpdater {
	final ControlEditor editor;
	
	AspectChangeListener(ControlEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void updatePreference(Preference preference,
			Object value, int index, String summary, boolean load) {
		ListPreference listPref = (ListPreference) preference;
		Integer prefValue = (Integer) value;
		// When load is true, only the summary is set and both the store and the control are left
		// as they are.
		if (!load) {
			editor.settings.putInt("aspect", prefValue);			
			editor.control.load(editor.settings);
		}
		listPref.setSummary(summary);
	}	
}
