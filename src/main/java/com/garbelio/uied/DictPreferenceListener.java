/*
 * Stores a checkbox preference's new value as a boolean under a fixed key in a SettingsStore, and
 * always accepts the change.
 */
package com.garbelio.uied;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.settings.SettingsStore;

final class DictPreferenceListener implements
    OnPreferenceChangeListener {
  final String key;

  final SettingsStore dict;

  final DictDialogPref pref;

  DictPreferenceListener(DictDialogPref pref,
                          SettingsStore dict,
                          String key) {
    this.pref = pref;
    this.dict = dict;
    this.key = key;
  }

    public final boolean onPreferenceChange(Preference preference, Object o) {
        // The value is put on a SettingsEditor from the store and takes effect only once the store
        // commits that editor.
        SettingsEditor editor = dict.edit();
        editor.putBoolean(key, ((Boolean) o).booleanValue());
        dict.commit(editor);
        return true;
    }
}
