package com.garbelio.uied;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import java.util.List;

final class ListPreferenceListener implements OnPreferenceChangeListener {
  final List labels;

  final PreferenceUpdater callback;

  final ListPreference listPref;

  final List values;

  final DialogPref pref;

  ListPreferenceListener(DialogPref pref,
                          final List labels,
                          PreferenceUpdater callback,
                          ListPreference listPref,
                          List values) {
    this.pref = pref;
    this.labels = labels;
    this.callback = callback;
    this.listPref = listPref;
    this.values = values;
  }

    public final boolean onPreferenceChange(Preference preference, Object o) {
        String val = (String)o;
        // The value is a position string indexing both labels and values. A non-numeric or
        // out-of-range value throws here instead of being rejected.
        int idx = Integer.parseInt(val);
        String v = (String) labels.get(idx);
        // The item at that index in values is passed as the value, and the label as the
        // summary.
        callback.updatePreference(
                                    listPref,
                                    values.get(idx),
                                    idx,
                                    v,
                                    false);
        return true;
    }
}
