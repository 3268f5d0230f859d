/*
 * Opens a dialog for positioning the text overlay when its preference is clicked. It reads the
 * video frame size, rotation, saved text offset and macro-pixel size from AppSettings, and gets a
 * sample date string through Interop. These fill one TextOverlaySettings object that both the
 * preview view and the OK handler use.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.Rotation;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.widgets.TextOverlaySettings;
import com.garbelio.widgets.TextOverlayView;

final class TextOverlayClickListener implements Preference.OnPreferenceClickListener {
  final Context context;
  final OverlayConfiguration configuration;

  TextOverlayClickListener(OverlayConfiguration configuration, Context context) {
    this.configuration = configuration;
    this.context = context;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    CameraFactory.startCamera(this.context);
    TextOverlaySettings settings = new TextOverlaySettings();
    Dimensions frameSize =
        AppSettings.getSize(ContentType.Video);
    final int rotation = AppSettings.getInt(ConfigKey.Rotation);
    // The native call writes a string into a 256-byte buffer, which is then read back up to its
    // terminating zero.
    byte[] strBuf = new byte[256];
    Interop.sampleDate(strBuf, 256);
    String text = Interop.readStringToNull(strBuf);

    // At 90 or 270 degrees the width and height are swapped, so a 640x480 frame becomes 480x640
    // for the preview.
    if (rotation == Rotation._90.value || rotation == Rotation._270.value)
      frameSize = new Dimensions(frameSize.height, frameSize.width);

    final Dimensions textOffset = AppSettings.getSize(ContentType.TextOffset);
    final int macropixelSize = AppSettings.getInt(ConfigKey.MacroPixelSize);
    settings.width = frameSize.width;
    settings.height = frameSize.height;
    settings.offsetX = textOffset.width;
    settings.offsetY = textOffset.height;
    settings.macroPixelSize = macropixelSize;
    // Each character is 5 by 7 macro pixels, with one macro pixel of spacing. With size 2 and a
    // 19-character text, charWidth is 10, charHeight is 14 and textWidth is (19+1)*12 = 240.
    settings.charWidth = macropixelSize * 5;
    settings.charHeight = macropixelSize * 7;
    settings.textWidth = (text.length() + 1) * (settings.charWidth + settings.macroPixelSize);
    settings.textHeight = settings.charHeight;
    settings.text = text;

    TextOverlayView view = new TextOverlayView(settings, configuration);

    new AlertDialog.Builder(configuration)
        .setTitle(R.string.choose_pixel).setView(view)
        .setPositiveButton(
            R.string.ok, new TextOverlayOkListener(this, settings))
        .setNegativeButton(R.string.cancel, new TextOverlayCancelListener(this))
      .show();
    return true;
  }
}
