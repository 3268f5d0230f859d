/*
 * Checks under Robolectric that resource ids the app holds as numbers still name the expected
 * resources. String ids are resolved back to their entry names, and two raw resources are opened
 * and checked by their content. A rebuild that moves any of these ids makes the test fail.
 */
package com.garbelio.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers that the code holds find their resources in the packaged apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
  @Test
  public void pinnedStringIdsResolveByName() {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    // getResourceEntryName returns the name without package or type, so the check is made on the
    // bare name.
    assertEquals("accessing", res.getResourceEntryName(StringIds.accessing));
    assertEquals("zoom", res.getResourceEntryName(StringIds.zoom));
    // uied/ShowMenuRunnable holds these two as literals.
    assertEquals("camera_settings", res.getResourceEntryName(2131099752));
    assertEquals("tasker", res.getResourceEntryName(2131100110));
    // configpages/*TimeoutListener put the value into "seconds" through $VAL.
    assertTrue(res.getString(StringIds.seconds).contains("$VAL"));
  }

  @Test
  public void rawRouteIdsOpen() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    // LocationWebContent serves "/" from 2131034125; ApiHandler reads 2131034160.
    assertEquals("greet", res.getResourceEntryName(2131034125));
    try (InputStream in = res.openRawResource(2131034125)) {
      // The raw resource is read in full and decoded as UTF-8 before the substring check.
      assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<html"));
    }
    assertEquals("vlc_hint", res.getResourceEntryName(2131034160));
    try (InputStream in = res.openRawResource(2131034160)) {
      byte[] b = in.readAllBytes();
      // Only the first two bytes are compared, against fixed values; a resource shorter than two
      // bytes fails with an index error.
      assertEquals((byte) 0xFF, b[0]);
      assertEquals((byte) 0xD8, b[1]);
    }
  }
}
