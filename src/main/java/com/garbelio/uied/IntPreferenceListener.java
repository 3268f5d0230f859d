/*
 * Parses an edit-text preference's string as an int and passes it to a PreferenceUpdater. Input
 * that cannot be parsed is refused.
 */
package com.garbelio.uied;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class IntPreferenceListener implements
    OnPreferenceChangeListener {
  final PreferenceUpdater callback;

  final DialogPref pref;

  IntPreferenceListener(DialogPref pref,
                         PreferenceUpdater callback) {
    this.pref = pref;
    this.callback = callback;
  }

    public final boolean onPreferenceChange(Preference preference, Object o) {
        try {
            // Example: "12" gives 12, while "abc" or null throws and the change is refused.
            int v = Integer.valueOf((String)o);
            callback.updatePreference((EditTextPreference)preference, v, -1, "",
                                      false);
            return true;
        } catch(Exception e) {
            return false;
        }
    }
}
