package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera page: built once the camera has been probed, then flip and rotation are stored. */
@RunWith(RobolectricTestRunner.class)
public class CameraConfigurationTest {
  @Test
  public void cameraPageStoresFlipAndRotation() throws InterruptedException {
    CameraConfiguration page = Pages.open(CameraConfiguration.class);
    // the camera opens on its own thread, then the screen is posted to the page
    for (int i = 0; i < 200 && page.getPreferenceScreen() == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(Pages.change(Pages.find(page, R.string.title_flip), true));
    assertTrue(AppSettings.getBool(FeatureFlag.Flip));
    assertTrue(Pages.choose(Pages.find(page, R.string.title_rotation), 2));
    assertEquals(2, AppSettings.getInt(ConfigKey.Rotation));
  }
}
