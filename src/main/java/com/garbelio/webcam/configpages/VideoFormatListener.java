package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

/**
 * Applies a chosen video format, but reverts the choice of built-in or Cisco H.264 when that is
 * unsupported.
 */
final class VideoFormatListener implements PreferenceUpdater {
  final int initialIndex;
  final int h264Index;
  final Context context;
  final BindingTable formats;
  final CameraDescriptor labels;
  final int ciscoIndex;
  final CameraDescriptor values;
  final RecorderConfiguration configuration;

  VideoFormatListener(RecorderConfiguration configuration, int initialIndex, int h264Index, Context context,
      BindingTable formats, CameraDescriptor labels, int ciscoIndex, CameraDescriptor values) {
    this.configuration = configuration;
    this.initialIndex = initialIndex;
    this.h264Index = h264Index;
    this.context = context;
    this.formats = formats;
    this.labels = labels;
    this.ciscoIndex = ciscoIndex;
    this.values = values;
  }

  @Override
  public final void updatePreference(
      Preference preference,
      Object objVal,
      int id,
      String name,
      boolean initial) {
    ListPreference pref = (ListPreference)preference;
    int index = id;
    String label = name;

    // The warning appears only when switching to the built-in H.264 entry. If it was already
    // selected, nothing happens.
    if (initialIndex != h264Index && index == h264Index
        && !RecorderConfiguration.isEncoderSupported()) {
      (new AlertDialog.Builder(context))
          .setMessage(R.string.frontcamera_warn)
          .setPositiveButton(R.string.ok, null)
          .show();
      // When refused, the summary and the stored value go back to initialIndex. The list is set
      // back too, but the change listener still accepts the chosen row afterwards.
      pref.setValueIndex(initialIndex);
      label = formats.getString(initialIndex, labels);
      index = initialIndex;
    }

    // This check runs on the index the built-in H.264 step may already have reset.
    if (initialIndex != ciscoIndex && index == ciscoIndex) {
      if (!RecorderConfiguration.isLibraryValid(context)) {
        pref.setValueIndex(initialIndex);
        label = formats.getString(initialIndex, labels);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        (builder.setMessage(R.string.mp4_warn)
            .setPositiveButton(R.string.try_anyway, new VideoFormatConfirmListener(this))
            .setNegativeButton(2131100024, null)).show();
        index = initialIndex;
      }
    }

    // The summary is updated even on the initial call, but storage happens only afterwards.
    pref.setSummary(label);
    if (!initial) {
      // The stored setting is the value at index in the format table, not the index itself.
      AppSettings.setInt(
          ConfigKey.VideoFormat, ((Integer)formats.get(index, values)).intValue());
    }
  }
}
