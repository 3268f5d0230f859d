/*
 * A failed parse of any kind, including a value that is not a string or is null, lands in the
 * catch and returns false, so the preference keeps its old text. The text "2.5" reaches the
 * updater as 2.5 and is then stored.
 */
package com.garbelio.uied;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * The decimal counterpart of IntPreferenceListener: the new text is accepted only if it parses as
 * a double, which goes to the updater.
 */
public final class PreferenceChangeHandler implements OnPreferenceChangeListener {
	final PreferenceUpdater callback;

	final DialogPref pref;

	public PreferenceChangeHandler(DialogPref pref, PreferenceUpdater callback) {
		this.pref = pref;
		this.callback = callback;
	}

	public final boolean onPreferenceChange(Preference preference, Object o) {
		try {
			double v = Double.valueOf((String) o);
			callback.updatePreference((EditTextPreference) preference, v, -1, "", false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
