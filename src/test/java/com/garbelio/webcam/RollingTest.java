/*
 * Exercises the Rolling activity's actions under Robolectric: the menu's fade item and the overlay
 * that undoes it, the home and back buttons, the CAMERA_ACTION broadcast, the share chooser, the
 * video overlay and the saved custom layout. setUp fakes the back camera before the activity is
 * built and set up. Dialogs are driven through ShadowAlertDialog, posted work runs by idling the
 * main looper, and numbered actions are invoked directly through handleAction.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The camera server screen's actions, reached from its buttons, the back key and CAMERA_ACTION broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class RollingTest {
  Rolling rolling;

  @Before
  public void setUp() {
    CommandBridgeTest.fakeCamera();
    rolling = Robolectric.buildActivity(Rolling.class).setup().get();
  }

  @Test
  public void buttonsFadeGoHomeAndBackStops() {
    rolling.findViewById(R.id.bottom_button).performClick();
    String fade = rolling.getString(R.string.action_fade);
    CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    // The fade item is found by its string rather than by a fixed position in the menu.
    int i = 0;
    while (!fade.contentEquals(items[i])) i++;
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    View overlay = rolling.findViewById(R.id.overlay_text);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    // Fading shows the overlay and dims the window to 0.01 brightness; tapping the overlay hides
    // it again.
    assertEquals(0.01f, rolling.getWindow().getAttributes().screenBrightness, 0);
    overlay.performClick();
    assertEquals(View.GONE, overlay.getVisibility());

    rolling.findViewById(R.id.bottom_button_2).performClick();
    // The negative button of the second button's dialog starts the home screen once the main
    // looper has run.
    ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(shadowOf(rolling).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

    // Back finishes the activity and stops WebServer.
    rolling.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(rolling.isFinishing());
    assertEquals(WebServer.class.getName(), shadowOf(rolling).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void broadcastCopiesAndSharesTheAddress() {
    // The broadcast is addressed to this package, and its copyip action puts the server URL on the
    // clipboard.
    rolling.sendBroadcast(new Intent("com.garbelio.webcam.CAMERA_ACTION").setPackage(rolling.getPackageName())
        .putExtra("action", "copyip"));
    ShadowLooper.idleMainLooper();
    String url = AppSettings.getServerUrl(rolling);
    ClipboardManager clip = (ClipboardManager) rolling.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

    // Action 5 opens a chooser that wraps a share intent whose text is the same URL.
    rolling.handleAction(5);
    Intent chooser = shadowOf(rolling).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void overlayAndDisguise() {
    // Action 8 toggles the overlay, and the first toggle puts it in mode 2.
    rolling.handleAction(8);
    assertEquals(2, rolling.overlay.mode);
    // a 640x480 video turned by 90 degrees fills the laid-out view's width
    Interop.setCurrentRotation(1);
    rolling.updateOverlay();
    Interop.setCurrentRotation(0);
    // With the bitmap painted white, a pixel 5 px from the right edge at y 100 is white only if
    // the drawn video spans the whole width.
    rolling.overlay.bitmap.eraseColor(Color.WHITE);
    int w = rolling.overlay.getWidth();
    Bitmap screen = Bitmap.createBitmap(w, rolling.overlay.getHeight(), Bitmap.Config.ARGB_8888);
    rolling.overlay.draw(new Canvas(screen));
    assertEquals(Color.WHITE, screen.getPixel(w - 5, 100));
    // hidden and shown again, it takes new buffers
    rolling.handleAction(8);
    rolling.handleAction(8);
    rolling.updateOverlay();
    assertNotNull(rolling.overlay.bitmap);
    // Action 7 makes the web container visible.
    rolling.handleAction(7);
    assertEquals(View.VISIBLE, rolling.findViewById(R.id.webcontainer).getVisibility());
  }

  /** What the licensed path posts: InitRunnable builds the saved layout's controls on the screen. */
  public static CenteredAbsoluteLayout buildSavedLayout(Rolling screen) {
    // InitRunnable builds into screen.dragLayout, so a fresh layout is installed first.
    screen.dragLayout = new CenteredAbsoluteLayout(screen);
    new InitRunnable(screen).run();
    return screen.dragLayout;
  }

  @Test
  public void customInterfaceStaysBehindTheLicenceAndItsLayoutBuildsControls() {
    // With the custom interface enabled, the screen built here keeps its standard bottom button
    // and never creates dragLayout.
    AppSettings.setBool(FeatureFlag.UseCustomInterface, true);
    Rolling gated = Robolectric.buildActivity(Rolling.class).setup().get();
    assertEquals(View.VISIBLE, gated.findViewById(R.id.bottom_button).getVisibility());
    assertNull(gated.dragLayout);
    // The flag is cleared again so it does not affect the layout built below.
    AppSettings.setBool(FeatureFlag.UseCustomInterface, false);

    // Each control is a type followed by parenthesised key,value pairs: a round button with button
    // type rec, position 10,20 and the copyip action, then a text control captioned hi.
    AppSettings.setString(TextPreference.CustomInterface, "round((zoom,3)(btn_type,rec)(x,10)(y,20)(action,copyip))text((caption,hi))");
    buildSavedLayout(rolling);
    // Two controls give two children, in the order they appear in the saved text.
    assertEquals(2, rolling.dragLayout.getChildCount());
    View round = rolling.dragLayout.getChildAt(0);
    assertEquals(10, ((CenteredAbsoluteLayout.LayoutParams) round.getLayoutParams()).x);
    assertEquals("hi", ((android.widget.TextView) rolling.dragLayout.getChildAt(1)).getText().toString());
    // A rec button adds a RecordingStateListener as the last binding.
    assertTrue(rolling.bindings.get(rolling.bindings.size() - 1) instanceof RecordingStateListener);
    // Clicking the round button runs its copyip action, which is posted to the main looper, so the
    // clipboard is checked after idling.
    round.performClick();
    ShadowLooper.idleMainLooper();
    ClipboardManager clip = (ClipboardManager) rolling.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(AppSettings.getServerUrl(rolling), clip.getPrimaryClip().getItemAt(0).getText().toString());
  }
}
