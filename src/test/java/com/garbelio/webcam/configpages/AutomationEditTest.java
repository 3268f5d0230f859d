/*
 * Exercises the two edit activities an automation host opens: MotionEditTasker for conditions and
 * TaskerServiceControl for server settings and actions. open starts a page, optionally handing it
 * an earlier bundle under BUNDLE. result asserts RESULT_OK and pulls the returned bundle, so a
 * test can round-trip a choice by passing that bundle back into open. Only the keys the pages
 * write are checked.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garbelio.webcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The automation host's edit screens: the choice comes back as the locale BUNDLE and is shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class AutomationEditTest {
  /**
   * The host uses this one extra key both to pass an existing configuration in and to receive the
   * result.
   */
  static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

  static <T extends Activity> T open(Class<T> page, Bundle existing) {
    Intent intent = new Intent();
    // A null bundle stands for a new entry, so no extra is added at all.
    if (existing != null) intent.putExtra(BUNDLE, existing);
    // setup() runs the lifecycle through resume, so the views exist and have been filled from the
    // bundle.
    return Robolectric.buildActivity(page, intent).setup().get();
  }

  static Bundle result(Activity a) {
    // Checking the code first makes a cancelled page fail here rather than later on a null bundle.
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    return shadowOf(a).getResultIntent().getBundleExtra(BUNDLE);
  }

  @Test
  public void conditionCustomEventComesBackInBundleAndReopens() {
    MotionEditTasker page = open(MotionEditTasker.class, null);
    ((RadioButton) page.findViewById(R.id.radioOnCustom)).setChecked(true);
    ((EditText) page.findViewById(R.id.customPreposition)).setText("door");
    page.findViewById(R.id.saveButton).performClick();
    Bundle b = result(page);
    // Mode 3 is what the page writes for the custom-event radio, with the typed text as the event
    // id.
    assertEquals(3, b.getInt("tasker_event_mode"));
    assertEquals("door", b.getString("tasker_custom_event_id"));

    // Reopening with the returned bundle must restore both the radio and the text.
    MotionEditTasker again = open(MotionEditTasker.class, b);
    assertTrue(((RadioButton) again.findViewById(R.id.radioOnCustom)).isChecked());
    assertEquals("door", ((EditText) again.findViewById(R.id.customPreposition)).getText().toString());
  }

  @Test
  public void conditionMotionModesAndNoChoice() {
    MotionEditTasker page = open(MotionEditTasker.class, null);
    page.findViewById(R.id.saveButton).performClick();
    // Saving with no radio chosen cancels, so no bundle comes back.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

    page = open(MotionEditTasker.class, null);
    ((RadioButton) page.findViewById(R.id.radioAfterMotion)).setChecked(true);
    page.findViewById(R.id.saveButton).performClick();
    // The after-motion radio is stored as mode 4.
    assertEquals(4, result(page).getInt("tasker_event_mode"));
  }

  @Test
  public void settingRadiosAreExclusiveAndModeComesBack() {
    TaskerServiceControl page = open(TaskerServiceControl.class, null);
    ((RadioButton) page.findViewById(R.id.radioStartServer)).setChecked(true);
    ((RadioButton) page.findViewById(R.id.radioStopServer)).setChecked(true);
    // Checking the second radio must uncheck the first; the saved mode follows the last one
    // checked.
    assertFalse(((RadioButton) page.findViewById(R.id.radioStartServer)).isChecked());
    page.findViewById(R.id.finishButton).performClick();
    assertEquals("stop_server", result(page).getString("tasker_event_mode"));
  }

  @Test
  public void settingActionComesBackAndReopens() {
    Bundle existing = new Bundle();
    // A stored action bundle: both its mode and its action must come back unchanged on finish.
    existing.putString("tasker_event_mode", "action_from_ser");
    existing.putString("tasker_task_action", "take_photo");
    TaskerServiceControl page = open(TaskerServiceControl.class, existing);
    assertTrue(((RadioButton) page.findViewById(R.id.radioAction)).isChecked());
    page.findViewById(R.id.finishButton).performClick();
    Bundle b = result(page);
    assertEquals("action_from_ser", b.getString("tasker_event_mode"));
    assertEquals("take_photo", b.getString("tasker_task_action"));
  }

  @Test
  public void addedCameraActionComesBack() throws Exception {
    // One camera is registered so the page has a camera to open.
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    TaskerServiceControl page = open(TaskerServiceControl.class, null);
    // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so the worker's
    // result is delivered, and stops as soon as a dialog exists.
    page.findViewById(R.id.addActionButton).performClick();
    // the camera opens on a worker thread and reports back on the main thread
    for (int i = 0; i < 500 && ShadowAlertDialog.getLatestDialog() == null; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    // Opening the action menu also selects the action radio.
    assertTrue(((RadioButton) page.findViewById(R.id.radioAction)).isChecked());
    AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Index 4 of the menu is expected to store the take_photo action.
    shadowOf(menu.getListView()).performItemClick(4);
    page.findViewById(R.id.finishButton).performClick();
    assertEquals("take_photo", result(page).getString("tasker_task_action"));
  }
}
