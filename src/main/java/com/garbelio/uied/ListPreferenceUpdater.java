/*
 * Applies a list preference change: it stores the string value in a TextPreference setting and
 * shows the given summary on the ListPreference. The value must be a String and the preference a
 * ListPreference, or the casts throw.
 */
package com.garbelio.uied;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class ListPreferenceUpdater implements PreferenceUpdater {
  final TextPreference setting;

  final DialogPref pref;

  ListPreferenceUpdater(DialogPref pref,
                         TextPreference setting) {
    this.pref = pref;
    this.setting = setting;
  }

   @Override
   public final void updatePreference(Preference preference, Object value,
       int entryIndex, String summary,
       boolean dialogChanged) {
  	 ListPreference listPref = (ListPreference) preference;
  	 String stringValue = (String) value;
  	 // When the change came from the dialog, the setting is left as is and only the summary is
  	 // updated.
  	 if (!dialogChanged)
  	   AppSettings.setString(setting,
  	       stringValue);
  	 listPref.setSummary(
  	     summary);
  }
}
