/*
 * Stores the macro-pixel size that TextOverlayClickListener uses to size overlay characters. On
 * the initial pass nothing is written, and the summary is never changed.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class MacroPixelSizeListener implements PreferenceUpdater {
  final OverlayConfiguration configuration;

  MacroPixelSizeListener(OverlayConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final void updatePreference(
      Preference preference, Object objVal, int id, String name, boolean initial) {
    Integer val = (Integer)objVal;
    if (!initial)
      AppSettings.setInt(ConfigKey.MacroPixelSize, val.intValue());
  }
}
