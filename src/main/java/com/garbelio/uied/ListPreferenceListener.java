package com.garbelio.uied;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import java.util.List;

final class ListPreferenceListener implements OnPreferenceChangeListener {
  final List values;

  final PreferenceUpdater callback;

  final ListPreference listPref;

  final List entries;

  final DialogPref pref;

  ListPreferenceListener(DialogPref pref,
                          final List values,
                          PreferenceUpdater callback,
                          ListPreference listPref,
                          List entries) {
    this.pref = pref;
    this.values = values;
    this.callback = callback;
    this.listPref = listPref;
    this.entries = entries;
  }

    public final boolean onPreferenceChange(Preference preference, Object o) {
        String val = (String)o;
        // The value is a position string indexing both values and entries. A non-numeric or
        // out-of-range value throws here instead of being rejected.
        int idx = Integer.parseInt(val);
        String v = (String) values.get(idx);
        // The entry is passed as the value, and the item at the same index in values as the
        // summary.
        callback.updatePreference(
                                    listPref,
                                    entries.get(idx),
                                    idx,
                                    v,
                                    false);
        return true;
    }
}
