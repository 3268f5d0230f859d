/*
 * Opens the local, power, motion-detection and night-vision pages through Pages, drives their
 * preferences as a user would, and reads the results straight from AppSettings. Pages.change is
 * used with its boolean meaning whether the page accepted a value, so a rejected text leaves the
 * earlier stored value in place. Several checks show the page clamping numbers into range rather
 * than refusing them. Dialogs are reached through ShadowAlertDialog, and results from started
 * activities are returned with receiveResult.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.garbelio.webcam.R;
import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.MyDialogPreference;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Local, power, motion-detection and night-vision pages: a value changed on the page lands in AppSettings. */
@RunWith(RobolectricTestRunner.class)
public class BasicPagesTest {
  @Test
  public void localPageStoresLoginFeaturesNetworkAndPort() {
    LocalConfiguration page = Pages.open(LocalConfiguration.class);
    // The login is stored after the page opened, so the "old" seen below shows the dialog reads
    // AppSettings when clicked, not when the page loads.
    AppSettings.setString(TextPreference.Login, "old");
    MyDialogPreference login = Pages.find(page, R.string.auth_xml);
    login.clickListener.onPreferenceClick(login);
    login.dialog.show();
    EditText user = login.dialog.findViewById(R.id.username);
    assertEquals("old", user.getText().toString());
    user.setText("admin");
    ((EditText) login.dialog.findViewById(R.id.password)).setText("secret");
    // This button opens a separate list dialog, which becomes the latest dialog.
    login.dialog.findViewById(R.id.disable_ops).performClick();
    AlertDialog features = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    ListView items = features.getListView();
    // Tapping row 0 is stored as the protect flag of featureConfig row 0, which the assert after
    // saving reads back.
    items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
    // The positive button commits the dialog; the main looper is idled so anything it posted runs
    // before the reads.
    login.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("admin", AppSettings.getString(TextPreference.Login));
    assertEquals("secret", AppSettings.getString(TextPreference.Password));
    FeatureFlag first = (FeatureFlag) SettingLookup.featureConfig.get(0, SettingLookup.protectFlagKeys);
    assertTrue(AppSettings.getBool(first));

    // Network entry index 1 turns Ipv6Primary on.
    assertTrue(Pages.choose(Pages.find(page, R.string.cfg_use_network), 1));
    assertTrue(AppSettings.getBool(FeatureFlag.Ipv6Primary));
    Preference port = Pages.find(page, R.string.port);
    assertTrue(Pages.change(port, "8123"));
    // "http" is refused, so the port stays 8123 and the summary shows it.
    assertFalse(Pages.change(port, "http"));
    assertEquals(8123, AppSettings.getInt(ConfigKey.Port));
    assertEquals("8123", port.getSummary());
  }

  @Test
  public void powerPageClampsTimeoutAndStoresSwitches() {
    PowerConfiguration page = Pages.open(PowerConfiguration.class);
    Preference timeout = Pages.find(page, R.string.close_timeout_title);
    // "3" is accepted but stored as 10, so the timeout is raised to a minimum rather than refused.
    assertTrue(Pages.change(timeout, "3"));
    assertEquals(10, AppSettings.getInt(ConfigKey.InactivityTimeout));
    assertFalse(Pages.change(timeout, "ten"));
    assertTrue(Pages.change(Pages.find(page, R.string.keep_awake_title), true));
    assertTrue(AppSettings.getBool(FeatureFlag.Awake));
    assertTrue(Pages.change(Pages.find(page, R.string.disable_screen_title), true));
    assertTrue(AppSettings.getBool(FeatureFlag.InactivityDisableScreen));
  }

  @Test
  public void motionPageStoresSwitchesAndCapsAmount() {
    MotionDetection page = Pages.open(MotionDetection.class);
    assertTrue(Pages.change(Pages.find(page, R.string.cfg_motion), true));
    assertTrue(AppSettings.getBool(FeatureFlag.MotionDetect));
    Preference amount = Pages.find(page, R.string.cfg_snap_sensitivity);
    // 25000 is accepted but capped at 10000.
    assertTrue(Pages.change(amount, "25000"));
    assertEquals(10000, AppSettings.getInt(ConfigKey.MotionAmount));
    // A retention of 1 second is stored as 10.
    assertTrue(Pages.change(Pages.find(page, R.string.retain_motion_snap_seconds), "1"));
    assertEquals(10, AppSettings.getInt(ConfigKey.MotionExpirationSeconds));

    AppSettings.setString(TextPreference.MotionRingtone, "content://media/internal/audio/media/7");
    Preference ringtone = Pages.find(page, R.string.cfg_ringtone);
    // The click starts the ringtone picker for a result, carrying the current ringtone as the
    // existing URI.
    ringtone.getOnPreferenceClickListener().onPreferenceClick(ringtone);
    Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
    assertEquals(Uri.parse("content://media/internal/audio/media/7"),
        picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
    // the silent choice clears the ringtone
    shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent());
    assertNull(AppSettings.getString(TextPreference.MotionRingtone));
    // A fresh instance reads the settings anew, and with no ringtone its summary shows the default
    // text.
    MotionDetection again = Robolectric.buildActivity(MotionDetection.class).setup().get();
    assertEquals(page.getString(R.string.cfg_ringtone_default),
        Pages.find(again, R.string.cfg_ringtone).getSummary().toString());
  }

  @Test
  public void nightVisionPageStoresDecimalGain() {
    NightVisionConfiguration page = Pages.open(NightVisionConfiguration.class);
    Preference gain = Pages.find(page, R.string.exposuregain_title);
    // 2.5 is stored exactly, so the delta is 0.
    assertTrue(Pages.change(gain, "2.5"));
    assertEquals(2.5, AppSettings.getDouble(TextPreference.ExposureGain), 0);
    // 0.01 is accepted but raised to 0.1.
    assertTrue(Pages.change(gain, "0.01"));
    assertEquals(0.1, AppSettings.getDouble(TextPreference.ExposureGain), 0);
    // A non-number is refused, leaving 0.1 stored.
    assertFalse(Pages.change(gain, "bright"));
    assertTrue(Pages.change(Pages.find(page, R.string.apply_title), true));
    assertTrue(AppSettings.getBool(FeatureFlag.ApplyExposure));
  }
}
