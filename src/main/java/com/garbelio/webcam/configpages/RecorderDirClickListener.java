/*
 * Click handler that calls RecorderConfiguration.ensureLibrary with the context and the
 * configuration's ready callback, then reports the click as handled by returning true.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.preference.Preference;

final class RecorderDirClickListener implements Preference.OnPreferenceClickListener {
  final Context context;
  final RecorderConfiguration configuration;

  RecorderDirClickListener(RecorderConfiguration configuration, Context context) {
    this.configuration = configuration;
    this.context = context;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    RecorderConfiguration.ensureLibrary(context, configuration.readyCallback);
    return true;
  }
}
