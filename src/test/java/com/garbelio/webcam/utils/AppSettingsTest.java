/*
 * Tests AppSettings' persistence, defaults and licence checks. Setting the static store to null
 * before each test, and in the middle of one, makes the next access reload from the saved
 * preferences. A value that survives that reload was really written, not just cached. Typed
 * getters cover booleans, ints, strings, doubles, int arrays, int lists and sizes. The licence
 * test expects every check to refuse and the public key to fail as an RSA verification key.
 */
package com.garbelio.webcam.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
  @Before
  public void freshStore() {
    // The store field is reachable from this package, so no reflection is needed.
    AppSettings.store = null; // each test has a new application and empty preferences
  }

  @Test
  public void valuesPersistAcrossStoreReload() {
    AppSettings.setBool(FeatureFlag.Flip, true);
    AppSettings.setInt(ConfigKey.Port, 8123);
    AppSettings.setString(TextPreference.Login, "admin");
    AppSettings.setDouble(TextPreference.ExposureGain, 2.5);
    AppSettings.setIntArray(TextPreference.TextColor, new int[] {1, 2, 3, 0});
    // The list is saved as comma-separated text, so "5,9" reads back as the list [5, 9].
    AppSettings.setString(TextPreference.DisabledSensors, "5,9");
    AppSettings.setSize(ContentType.Photo, 640, 480);
    // Drops the in-memory store so every read below comes from the saved preferences.
    AppSettings.store = null;
    assertTrue(AppSettings.getBool(FeatureFlag.Flip));
    assertEquals(8123, AppSettings.getInt(ConfigKey.Port));
    assertEquals("admin", AppSettings.getString(TextPreference.Login));
    assertEquals(2.5, AppSettings.getDouble(TextPreference.ExposureGain), 0);
    assertArrayEquals(new int[] {1, 2, 3, 0}, AppSettings.getIntArray(TextPreference.TextColor));
    assertEquals(Arrays.asList(5, 9), AppSettings.getIntList(TextPreference.DisabledSensors));
    Dimensions photo = AppSettings.getSize(ContentType.Photo);
    assertEquals(640, photo.width);
    assertEquals(480, photo.height);
    // Resetting removes the saved value, and the default 8080 returns.
    AppSettings.resetInt(ConfigKey.Port);
    assertEquals(8080, AppSettings.getInt(ConfigKey.Port));
  }

  @Test
  public void unsetValuesReadAsDefaults() {
    assertEquals(8080, AppSettings.getInt(ConfigKey.Port));
    assertEquals(-1, AppSettings.getInt(ConfigKey.Fps));
    assertTrue(AppSettings.getBool(FeatureFlag.EnableSensors));
    assertFalse(AppSettings.getBool(FeatureFlag.DisableVideo));
    assertEquals("primary", AppSettings.getString(TextPreference.PrimaryCamera));
    assertEquals("", AppSettings.getString(TextPreference.Login));
    assertEquals(1.0, AppSettings.getDouble(TextPreference.ExposureGain), 0);
    // Unset arrays and Photo sizes read as null. An unset Video size is instead an object whose
    // isValid() is false.
    assertNull(AppSettings.getIntArray(TextPreference.TextColor));
    assertTrue(AppSettings.getIntList(TextPreference.DisabledSensors).isEmpty());
    assertNull(AppSettings.getSize(ContentType.Photo));
    assertFalse(AppSettings.getSize(ContentType.Video).isValid());
    // Only the first call takes effect, because the second finds a valid size already stored and
    // keeps 1280.
    AppSettings.ensureVideoSize(1280, 720);
    AppSettings.ensureVideoSize(320, 240);
    assertEquals(1280, AppSettings.getSize(ContentType.Video).width);
  }

  @Test
  public void licenceCheckRefuses() throws Exception {
    // The one-element array lets the lambda record the result. Asserting straight after the call
    // expects the callback to run before checkLicense returns.
    final Boolean[] granted = new Boolean[1];
    AppSettings.checkLicense("any-licence-text", null, g -> granted[0] = g);
    assertEquals(Boolean.FALSE, granted[0]);
    assertFalse(AppSettings.isLicensed(null));
    assertFalse(AppSettings.isLicensedNow());
    try {
      // Using the returned key for SHA1withRSA verification must throw InvalidKeyException, so no
      // plugin signature can be checked with it.
      Signature.getInstance("SHA1withRSA").initVerify(AppSettings.getPublicKey());
      fail("a plugin signature must not verify");
    } catch (InvalidKeyException expected) {
    }
  }
}
