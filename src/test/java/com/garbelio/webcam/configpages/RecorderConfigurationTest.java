/*
 * Tests the recorder settings page. Values go straight to its preferences' listeners, and the test
 * checks what AppSettings stores. It covers clamping of the chunk length, the bitrate list, the
 * format list refusing a codec that is not present, and the storage directory list. A second
 * activity is built partway through so the format list starts from a different stored format.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;

import com.garbelio.webcam.R;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The recorder page: clamped numbers, bitrates, the format list with its codec warning, storage. */
@RunWith(RobolectricTestRunner.class)
public class RecorderConfigurationTest {
  @Test
  public void recorderSettingsAreStored() {
    RecorderConfiguration page = Pages.open(RecorderConfiguration.class);
    // "0" is below the allowed range and is stored as 1, and the listener still accepts it.
    assertTrue(Pages.change(Pages.find(page, R.string.videtxt_title), "0"));
    assertEquals(1, AppSettings.getInt(ConfigKey.VideoChunkLen));
    // Entry 2 of the bitrate list stores 1200000 bits per second.
    assertTrue(Pages.choose(Pages.find(page, R.string.videobr_title), 2));
    assertEquals(1200000, AppSettings.getInt(ConfigKey.VideoBitrate));

    // rows: Mov, Webm, Cisco_h264, H264 (streaming is off)
    assertTrue(Pages.choose(Pages.find(page, R.string.vfmt_title), 1));
    assertEquals(VideoFormat.Webm.id, AppSettings.getInt(ConfigKey.VideoFormat));
    // without the downloaded codec library the choice falls back to the first row, with a warning
    assertTrue(Pages.choose(Pages.find(page, R.string.vfmt_title), 2));
    assertEquals(VideoFormat.Mov.id, AppSettings.getInt(ConfigKey.VideoFormat));
    // The warning about the refused format is the latest dialog shown.
    assertNotNull(((AlertDialog) ShadowAlertDialog.getLatestDialog()));
    // opened on another format, the refused choice goes back to that format, not the first row
    AppSettings.setInt(ConfigKey.VideoFormat, VideoFormat.Webm.id);
    // A new activity is needed so that the format list is built while Webm is the stored format.
    Preference format = Pages.find(Robolectric.buildActivity(RecorderConfiguration.class).setup().get(), R.string.vfmt_title);
    assertTrue(Pages.choose(format, 2));
    assertEquals(VideoFormat.Webm.id, AppSettings.getInt(ConfigKey.VideoFormat));
    // The test expects the summary to show the vfmt_s3gp string after the refusal.
    assertEquals(page.getString(R.string.vfmt_s3gp), format.getSummary());

    // Entry 0 is the default folder, ipwebcam_videos under external storage.
    assertTrue(Pages.choose(Pages.find(page, R.string.dir_title), 0));
    assertEquals(Environment.getExternalStorageDirectory().getPath() + "/ipwebcam_videos",
        AppSettings.getString(TextPreference.VideoTargetDir));
  }
}
