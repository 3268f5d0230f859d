/*
 * Turns a tapped dialog row into a stored video size by reading that row's label from the table
 * and parsing two numbers out of it.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.content.DialogInterface;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ContentType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores the chosen row's resolution, read from its "WxH" label, as the video size.
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final BindingTable table;
  final CameraDescriptor resolutionColumn;
  final CameraDescriptor entryColumn;

  ChoiceClickListener(Context context, BindingTable table, CameraDescriptor resolutionColumn, CameraDescriptor entryColumn) {
    this.context = context;
    this.table = table;
    this.resolutionColumn = resolutionColumn;
    this.entryColumn = entryColumn;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // which is the tapped row's index. The pattern takes the first run of digits, skips any
    // non-digits, and takes the next run, so "1280x720" gives 1280 and 720, and "640 x 480" gives
    // 640 and 480.
    Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(table.getString(which, resolutionColumn));
    // If a label lacks two digit runs, find fails and the stored size stays as it was.
    if (m.find())
      AppSettings.setSize(ContentType.Video, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
  }
}
