/*
 * Reaches the cloud streaming page the way a user does, from the Configuration launcher, and taps
 * its rows. openFromLauncher resets settings, taps the streaming entry, builds the page from the
 * recorded intent and idles the main looper. The tests cover enabling without an account (account
 * menu and create dialog), enabling with one (a proposed resolution accepted, then video, audio
 * and flags set), and a login whose request fails. One test makes AsyncTask run inline, and the
 * @After method resets the executor so later tests get the default again.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelio.webcam.AudioMode;
import com.garbelio.webcam.Configuration;
import com.garbelio.webcam.EncoderServiceTest;
import com.garbelio.webcam.R;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The cloud page opened from the launcher and tapped row by row, with and without an account. */
@RunWith(RobolectricTestRunner.class)
public class CloudStreamingConfigurationTest {
  @After
  public void restoreExecutor() {
    ShadowPausedAsyncTask.reset();
  }

  /** Taps the launcher's "Cloud streaming" entry and starts the page it opens. */
  static CloudStreamingConfiguration openFromLauncher() {
    Pages.resetSettings();
    Configuration launcher = Robolectric.buildActivity(Configuration.class).setup().get();
    Pages.tap(launcher, R.string.cfg_streaming);
    Intent next = shadowOf(launcher).getNextStartedActivity();
    CloudStreamingConfiguration page = Robolectric.buildActivity(CloudStreamingConfiguration.class, next).setup().get();
    // Idling lets work posted during startup finish before the page is returned.
    ShadowLooper.idleMainLooper();
    return page;
  }

  /**
   * Each tap that opens a dialog replaces what this returns, so callers read it right after the
   * tap.
   */
  static AlertDialog latest() {
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  @Test
  public void enableWithoutAccountOpensTheAccountMenuAndItsCreateDialog() {
    CloudStreamingConfiguration page = openFromLauncher();
    Pages.tap(page, R.string.cfg_enable_streaming);
    // Without an account the flag stays off; the tap opens the account menu instead.
    assertFalse(AppSettings.getBool(FeatureFlag.IvideonEnabled));

    Pages.tap((ListView) shadowOf(latest()).getView(), 0); // create an account
    AlertDialog create = latest();
    assertEquals(page.getString(R.string.cfg_account_title), shadowOf(create).getTitle().toString());
    TextView help = create.findViewById(R.id.iv_helpText);
    assertEquals(View.VISIBLE, help.getVisibility());
    assertEquals(page.getString(R.string.cloud_create_an_account_desc), help.getText().toString());
  }

  @Test
  public void enableWithAccountTakesTheCheckedResolutionAndTurnsStreamingOn() throws InterruptedException {
    CloudStreamingConfiguration page = openFromLauncher();
    // A non-empty uid stands for an existing account; audio is set to AudioOnly so the test can
    // see it changed.
    AppSettings.setString(TextPreference.IvideonUid, "42");
    AppSettings.setInt(ConfigKey.AudioMode, AudioMode.AudioOnly.id);
    addEncoders();
    // Reading the camera sizes happens on another thread, so the loop below polls up to about 4 s
    // for the resolution dialog.
    Pages.tap(page, R.string.cfg_enable_streaming);
    // the camera's sizes are read on its own thread, then the check goes on on the main thread
    for (int i = 0; i < 200 && latest() == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    AlertDialog resolution = latest();
    String proposal = shadowOf(resolution).getMessage().toString();
    resolution.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // use the proposed size
    ShadowLooper.idleMainLooper();

    assertTrue(AppSettings.getBool(FeatureFlag.IvideonEnabled));
    assertTrue(AppSettings.getBool(FeatureFlag.IvideonValid));
    // Accepting the proposal is expected to fix the bitrate, set H264, and switch audio from
    // AudioOnly to Enabled.
    assertEquals(1200000, AppSettings.getInt(ConfigKey.VideoBitrate));
    Dimensions size = AppSettings.getSize(ContentType.Video);
    // The stored size must appear in the proposal text as WxH, for example "640x480".
    assertTrue(proposal, proposal.contains(size.width + "x" + size.height));
    assertEquals(VideoFormat.H264.id, AppSettings.getInt(ConfigKey.VideoFormat));
    assertEquals(AudioMode.Enabled.id, AppSettings.getInt(ConfigKey.AudioMode));
    assertTrue(((CheckBoxPreference) Pages.find(page, R.string.cfg_enable_streaming)).isChecked());
  }

  static void addEncoders() {
    // Besides the AVC encoder listed through EncoderServiceTest, two codecs are added under test
    // names with 64-byte buffers and callbacks that do nothing, so the page finds encoders without
    // any encoding taking place.
    EncoderServiceTest.listAvcEncoder();
    ShadowMediaCodec.addEncoder("test.avc.encoder", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {}));
    ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {}));
  }

  @Test
  public void unreachableServiceShowsTheErrorAndStoresNothing() {
    CloudStreamingConfiguration page = openFromLauncher();
    // AsyncTask work now runs inline on the test thread, so the login request and its failure
    // complete within performClick.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Pages.tap(page, R.string.cfg_streaming_account);
    Pages.tap((ListView) shadowOf(latest()).getView(), 1); // log in to an existing account
    AlertDialog login = latest();
    ((EditText) login.findViewById(R.id.iv_emailText)).setText("user@example.com");
    ((EditText) login.findViewById(R.id.iv_displayText)).setText("secret");
    login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    // The failed login reopens as a retry dialog that keeps the typed email and shows an error
    // containing CONN_ERROR.
    AlertDialog retry = latest();
    TextView error = retry.findViewById(R.id.iv_errorText);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertTrue(error.getText().toString().contains("CONN_ERROR"));
    assertEquals("user@example.com", ((EditText) retry.findViewById(R.id.iv_emailText)).getText().toString());
    // The uid stays empty, so nothing was stored from the failed login.
    assertEquals("", AppSettings.getString(TextPreference.IvideonUid));
  }
}
