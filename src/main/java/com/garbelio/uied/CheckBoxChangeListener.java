/*
 * Forwards a checkbox preference change to a PreferenceUpdater as a boolean, with entry index -1,
 * an empty summary and dialogChanged false.
 */
package com.garbelio.uied;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class CheckBoxChangeListener implements OnPreferenceChangeListener {
  final PreferenceUpdater updater;

  final CheckBoxPreference checkPref;

  final DialogPref pref;

  CheckBoxChangeListener(DialogPref pref,
                          PreferenceUpdater updater,
                          CheckBoxPreference checkPref) {
    this.pref = pref;
    this.updater = updater;
    this.checkPref = checkPref;
  }

	public final boolean onPreferenceChange(Preference preference, Object o) {
		// The new value must be a Boolean; any other type throws ClassCastException here.
		boolean value = (Boolean) o;
		// With no updater the change is still accepted, just not forwarded.
		if (updater != null)
			updater.updatePreference(checkPref, value, -1, "", false);
		return true;
	}
}
