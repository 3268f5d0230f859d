/*
 * Saves the text-format string as soon as the preference changes, without checking it, and returns
 * true so the framework accepts and keeps the new value.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class TextFormatChangeListener implements Preference.OnPreferenceChangeListener {
  final OverlayConfiguration configuration;

  TextFormatChangeListener(OverlayConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    AppSettings.setString(TextPreference.TextFormat, (String)newValue);
    return true;
  }
}
