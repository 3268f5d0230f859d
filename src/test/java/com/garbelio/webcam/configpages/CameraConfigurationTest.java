/*
 * Covers the camera settings page, which is filled in only after the camera has been opened off
 * the main thread. Both tests poll up to 200 times at 20 ms (about 4 s) while idling the main
 * looper, until the preference screen exists or a dialog appears. The second test stores a camera
 * id that cannot be opened and checks that confirming the offered dialog switches the setting to
 * "ffc" and then builds the screen.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The camera page: built once the camera has been probed; a camera that cannot open is replaced. */
@RunWith(RobolectricTestRunner.class)
public class CameraConfigurationTest {
  @Test
  public void cameraPageStoresFlipAndRotation() throws InterruptedException {
    // Until the screen is posted, getPreferenceScreen is null and the polling continues.
    CameraConfiguration page = Pages.open(CameraConfiguration.class);
    // the camera opens on its own thread, then the screen is posted to the page
    for (int i = 0; i < 200 && page.getPreferenceScreen() == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(Pages.change(Pages.find(page, R.string.title_flip), true));
    assertTrue(AppSettings.getBool(FeatureFlag.Flip));
    // Rotation entry index 2 is stored as the value 2.
    assertTrue(Pages.choose(Pages.find(page, R.string.title_rotation), 2));
    assertEquals(2, AppSettings.getInt(ConfigKey.Rotation));
  }

  @Test
  public void unopenableCameraOffersTheOtherOne() throws InterruptedException {
    // Resetting first leaves PrimaryCamera as the only setting changed from its default.
    Pages.resetSettings();
    AppSettings.setString(TextPreference.PrimaryCamera, "usb-missing");
    CameraConfiguration page = Robolectric.buildActivity(CameraConfiguration.class).setup().get();
    for (int i = 0; i < 200 && ShadowAlertDialog.getLatestDialog() == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Confirming accepts the camera the dialog offers in place of the missing one.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("ffc", AppSettings.getString(TextPreference.PrimaryCamera));
    // The screen exists only after the switch, so it is built once the dialog is answered.
    assertNotNull(page.getPreferenceScreen());
  }
}
