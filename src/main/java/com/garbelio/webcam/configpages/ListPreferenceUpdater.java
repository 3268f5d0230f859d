/*
 * Runnable that selects a row of a list preference, sets the summary to that row's string from the
 * binding table, and sets a feature flag in AppSettings to true.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class ListPreferenceUpdater implements Runnable {
  final ListPreference preference;
  final int index;
  final BindingTable formats;
  final CameraDescriptor values;
  final RecorderConfiguration configuration;

  ListPreferenceUpdater(RecorderConfiguration configuration, ListPreference preference, int index,
      BindingTable formats, CameraDescriptor values) {
    this.configuration = configuration;
    this.preference = preference;
    this.index = index;
    this.formats = formats;
    this.values = values;
  }

  @Override
  public final void run() {
    preference.setValueIndex(index);
    preference.setSummary(formats.getString(index, values));
    // The flag is set on every run, whichever index was selected.
    AppSettings.setBool(FeatureFlag.IvideonSupported, true);
  }
}
