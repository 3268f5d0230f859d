/*
 * Tests the overlay settings page by driving its dialogs directly and checking what lands in
 * AppSettings. It covers the macro-pixel list, the text colour picker, the draggable text position
 * and cancelling the background colour picker. Pages.open clears the settings first. Each dialog
 * action is followed by idling the main looper, so the page's listeners have stored their values
 * before the assertions read them. Colour arrays hold four ints, with the last one set only by the
 * transparency box.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.TextPreference;
import com.garbelio.widgets.ColorSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The overlay page: macro-pixel size, the colour pickers ({r, g, b, transparent}) and the text position. */
@RunWith(RobolectricTestRunner.class)
public class OverlayConfigurationTest {
  /**
   * Presses the button and then runs the queued main-looper work, so the values saved by the
   * button handler can be read on the next line.
   */
  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Calls the click listener instead of tapping the list row, so the list never needs laying out.
   * This assumes the listener shows an AlertDialog, because the newest dialog is the one returned.
   */
  private static AlertDialog openPicker(Preference colour) {
    colour.getOnPreferenceClickListener().onPreferenceClick(colour);
    ShadowLooper.idleMainLooper();
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  @Test
  public void colourPickersAndMacroPixelSizeAreStored() {
    OverlayConfiguration page = Pages.open(OverlayConfiguration.class);
    // Entry 2 of the macro-pixel list is expected to store 8, not the index itself.
    assertTrue(Pages.choose(Pages.find(page, R.string.macro_pixel_size), 2));
    assertEquals(8, AppSettings.getInt(ConfigKey.MacroPixelSize));

    Preference text = Pages.find(page, R.string.textmtfg_title);
    AlertDialog picker = openPicker(text);
    // labels 0x200..0x203 sit above the hue, saturation, value and alpha sliders
    assertEquals(page.getString(R.string.colorpicker_saturation), ((TextView) picker.findViewById(0x201)).getText().toString());
    // ids: box 0x100, then the hue, saturation, value and alpha sliders
    ((ColorSlider) picker.findViewById(0x101)).setValue(1 / 3f);
    ((ColorSlider) picker.findViewById(0x102)).setValue(0f);
    ((ColorSlider) picker.findViewById(0x103)).setValue(0.5f);
    click(picker, DialogInterface.BUTTON_POSITIVE);
    // The box was left unchecked, so the fourth element (transparent) is 0.
    assertArrayEquals(new int[] {0, 128, 0, 0}, AppSettings.getIntArray(TextPreference.TextColor));

    picker = openPicker(text);
    // Reopening starts from the stored colour, so the hue slider shows 1/3 again, within 0.01.
    assertEquals(1 / 3f, ((ColorSlider) picker.findViewById(0x101)).getValue(), 0.01f);
    ((CheckBox) picker.findViewById(0x100)).setChecked(true);
    click(picker, DialogInterface.BUTTON_POSITIVE);
    // Checking the box changes only the last element, from 0 to 1, and leaves the stored colour as
    // it was.
    assertArrayEquals(new int[] {0, 128, 0, 1}, AppSettings.getIntArray(TextPreference.TextColor));
    assertTrue(((CheckBox) openPicker(text).findViewById(0x100)).isChecked());

    // The stored video size of 640x480 is the bound the offset is checked against below.
    AppSettings.setSize(ContentType.Video, 640, 480);
    AppSettings.setInt(ConfigKey.MacroPixelSize, 2);
    AlertDialog position = openPicker(Pages.find(page, R.string.textovl_title));
    // The drag target is the first child of the dialog's custom view container.
    View frame = ((ViewGroup) position.findViewById(android.R.id.custom)).getChildAt(0);
    // The drag starts at (10, 10) and moves to x 100000, far beyond any frame, and y 40.
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 100000, 40, 0));
    click(position, DialogInterface.BUTTON_POSITIVE);
    Dimensions offset = AppSettings.getSize(ContentType.TextOffset);
    // dragged far right: the text box stops at the frame's edge
    assertTrue(offset.width > 0 && offset.width < 640);
    // The y move from 10 to 40 leaves a positive vertical offset.
    assertTrue(offset.height > 0);

    AlertDialog background = openPicker(Pages.find(page, R.string.textmtbg_title));
    // Cancelling writes nothing, so the unset background colour still reads as null.
    click(background, DialogInterface.BUTTON_NEGATIVE);
    assertEquals(null, AppSettings.getIntArray(TextPreference.TextBgColor));
  }
}
