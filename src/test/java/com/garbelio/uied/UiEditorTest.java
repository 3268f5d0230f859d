/*
 * Drives the UiEditor activity under Robolectric the way a user would. Controls are added from the
 * chooser or from config strings, dragged with synthetic touches onto the page targets, edited
 * through ControlEditor and its dialogs, and saved to the CustomInterface setting. The helpers
 * dispatch a touch or a dialog click and then run the main looper, so each assertion sees the work
 * that event queued. Tests share state only through AppSettings and Registry, and each test starts
 * from an empty saved layout.
 */
package com.garbelio.uied;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.button.DragButton;
import com.garbelio.uied.dragdrop.button.RoundButton;
import com.garbelio.uied.dragdrop.button.TextControl;
import com.garbelio.uied.editors.ControlEditor;
import com.garbelio.uied.editors.ToggleControlEditor;
import com.garbelio.uied.editors.UiSettings;
import com.garbelio.webcam.R;
import com.garbelio.webcam.Rolling;
import com.garbelio.webcam.RollingTest;
import com.garbelio.webcam.TaskerReceiver;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UiEditorTest {
  /**
   * Runs before each test, so the editor opens with no saved controls and onlyControl() finds only
   * the ones the test adds.
   */
  @Before
  public void emptyLayout() {
    AppSettings.setString(TextPreference.CustomInterface, "");
  }

  /**
   * Runs every task now queued on the main looper. The helpers call it after each event, so posted
   * layout, dialog and activity work is finished before the next step.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static UiEditor openEditor() {
    // setup() takes the activity through create, start and resume, and the idle then runs whatever
    // those steps posted.
    UiEditor ed = Robolectric.buildActivity(UiEditor.class).setup().get();
    idle();
    return ed;
  }

  /**
   * Sends one event at the given point in the view's coordinates, with equal down and event times.
   * The event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
   */
  private static void touch(View v, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
    idle();
  }

  /**
   * A drag is exactly one move step from start to end, so the code under test sees a single jump
   * rather than a path.
   */
  private static void drag(View v, float x0, float y0, float x1, float y1) {
    touch(v, MotionEvent.ACTION_DOWN, x0, y0);
    touch(v, MotionEvent.ACTION_MOVE, x1, y1);
    touch(v, MotionEvent.ACTION_UP, x1, y1);
  }

  /**
   * Returns the last ControlType child, or null when none is left. Other children, such as the
   * page targets, are skipped.
   */
  private static View onlyControl(UiEditor ed) {
    View found = null;
    for (int i = 0; i < ed.canvas.getChildCount(); i++)
      if (ed.canvas.getChildAt(i) instanceof ControlType) found = ed.canvas.getChildAt(i);
    return found;
  }

  private static CenteredAbsoluteLayout.LayoutParams lp(View v) {
    return (CenteredAbsoluteLayout.LayoutParams) v.getLayoutParams();
  }

  @Test
  public void hubEntryOpensEditorWithCameraSettings() throws Exception {
    PreferenceActivity hub = Robolectric.buildActivity(com.garbelio.webcam.Configuration.class).setup().get();
    Preference entry = null;
    // The screen's direct children are cast to groups, and their children are searched for the
    // user_interface title. A top-level preference that is not a group fails the cast.
    for (int c = 0; c < hub.getPreferenceScreen().getPreferenceCount(); c++) {
      android.preference.PreferenceGroup g = (android.preference.PreferenceGroup) hub.getPreferenceScreen().getPreference(c);
      for (int i = 0; i < g.getPreferenceCount(); i++)
        if (hub.getString(com.garbelio.webcam.R.string.user_interface).equals(g.getPreference(i).getTitle())) entry = g.getPreference(i);
    }
    // If no preference carries that title, entry is still null and this line throws.
    entry.getOnPreferenceClickListener().onPreferenceClick(entry);
    Intent started = null;
    // Polls up to 200 times, 10 ms apart, because the start may come after the click returns.
    // started stays null if nothing starts within about 2 s.
    for (int i = 0; i < 200 && started == null; i++) {
      Thread.sleep(10);
      idle();
      started = shadowOf(hub).getNextStartedActivity();
    }
    assertEquals(UiEditor.class.getName(), started.getComponent().getClassName());
    // The extra holds a Registry key, and -1 is used when the extra is missing.
    BindingTable table = (BindingTable) Registry.get(started.getIntExtra("camera_settings", -1));
    assertTrue(table.size() > 0);
  }

  /** Add through the chooser, swipe the pages in, drag the control onto Remove. */
  @Test
  public void addedControlIsDraggedAndDroppedOnRemove() {
    UiEditor ed = openEditor();
    ed.pages[0].performClick();
    // Chooser item 1 adds a round button, as the next assert requires.
    chooseItem(1);
    View control = onlyControl(ed);
    assertTrue(control instanceof RoundButton);

    drag(ed.canvas, ed.canvas.getWidth() / 2f, 5, ed.canvas.getWidth() / 2f, 300);
    View remove = ed.pages[2];
    // A non-negative y shows that the swipe brought the Remove page onto the canvas.
    assertTrue(lp(remove).y >= 0);
    // Drags from the control's own position to Remove's position, both taken from the layout
    // params.
    drag(ed.canvas, lp(control).x, lp(control).y, lp(remove).x, lp(remove).y);
    assertEquals(null, onlyControl(ed));
  }

  /** Back, save: the moved control lands in CustomInterface with x/y, and loads back the same. */
  @Test
  public void savedLayoutLoadsBack() {
    // The caption mixes commas, brackets, a semicolon, quotes and a percent sign, the characters
    // the saved config syntax uses, so the test checks they survive a save and a load.
    String caption = "a,(b); \"c\" 100%";
    UiEditor ed = openEditor();
    ed.addControl("round((zoom,3)(btn_type,rec))");
    idle();
    View round = onlyControl(ed);
    // The target is the control's position moved by 30 and 40.
    int x = lp(round).x + 30, y = lp(round).y + 40;
    drag(ed.canvas, lp(round).x, lp(round).y, x, y);
    ed.addControl("text()");
    ((ControlType) onlyControl(ed)).getSettings().put("caption", caption);
    // Back opens a dialog. Choosing item 0 saves and finishes the editor, as isFinishing() then
    // shows.
    ed.onBackPressed();
    chooseItem(0);
    assertTrue(ed.isFinishing());
    String saved = AppSettings.getString(TextPreference.CustomInterface);
    // The saved string must start with the round button, keep its btn_type pair and the moved x
    // and y, and hold no semicolon, even though the caption contains one.
    assertTrue(saved, saved.startsWith("round(") && saved.contains("(btn_type,rec)")
        && saved.contains("(x," + x + ")(y," + y + ")") && !saved.contains(";"));

    // A new editor reads CustomInterface back. Exactly one round button must appear, at the same x
    // and y.
    UiEditor again = openEditor();
    int rounds = 0;
    for (int i = 0; i < again.canvas.getChildCount(); i++) {
      View v = again.canvas.getChildAt(i);
      if (v instanceof RoundButton) {
        rounds++;
        assertEquals("rec", ((RoundButton) v).getSettings().getString("btn_type", ""));
        assertEquals(x, lp(v).x);
        assertEquals(y, lp(v).y);
      }
      if (v instanceof TextControl) assertEquals(caption, ((TextControl) v).getSettings().getString("caption", ""));
    }
    assertEquals(1, rounds);
  }

  /** Swipes the pages in and drops the control on Edit; returns the control editor it starts. */
  private static PreferenceActivity dropOnEdit(UiEditor ed, View control) {
    drag(ed.canvas, ed.canvas.getWidth() / 2f, 5, ed.canvas.getWidth() / 2f, 300);
    // pages[3] is the Edit target. Dropping a control there makes the editor start ControlEditor,
    // which the next lines read from the shadow.
    View edit = ed.pages[3];
    drag(ed.canvas, lp(control).x, lp(control).y, lp(edit).x, lp(edit).y);
    Intent started = shadowOf(ed).getNextStartedActivity();
    assertEquals(ControlEditor.class.getName(), started.getComponent().getClassName());
    // The control editor is built from the intent that was started, extras included.
    return Robolectric.buildActivity(ControlEditor.class, started).setup().get();
  }

  private static void click(PreferenceActivity screen, int index) {
    Preference p = screen.getPreferenceScreen().getPreference(index);
    // Calls the click listener directly, so a preference with no listener fails with a null
    // pointer.
    p.getOnPreferenceClickListener().onPreferenceClick(p);
  }

  private static void chooseItem(int index) {
    // Clicks the item at index in the most recent dialog, then runs the looper so its effects take
    // place.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    idle();
  }

  /** Drop on Edit opens the control editor; its action and caption items write into the control. */
  @Test
  public void controlEditorWritesActionAndCaption() {
    UiEditor ed = openEditor();
    ed.addControl("button((zoom,1.5)(aspect,21))");
    idle();
    DragButton button = (DragButton) onlyControl(ed);
    PreferenceActivity editor = dropOnEdit(ed, button);
    click(editor, 0);
    // Item 2 of the action list sets action to record_video.
    chooseItem(2);
    assertEquals("record_video", button.getSettings().getString("action", ""));

    Preference caption = editor.getPreferenceScreen().getPreference(1);
    // The listener is cast so the test can reach its input field, which it fills before pressing
    // the positive button.
    TextClickListener l = (TextClickListener) caption.getOnPreferenceClickListener();
    l.onPreferenceClick(caption);
    l.input.setText("Hi");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("Hi", button.getText().toString());
    // getConfig() shows that the edited action is already in the editor's config string.
    assertTrue(ed.getConfig().contains("(action,record_video)"));
  }

  /** A control dropped on Edit goes back to where its drag began. */
  @Test
  public void controlDroppedOnEditGoesBack() {
    UiEditor ed = openEditor();
    ed.addControl("text()");
    idle();
    View text = onlyControl(ed);
    // The position before the drag, compared with the position after the drop.
    int x = lp(text).x, y = lp(text).y;
    dropOnEdit(ed, text);
    assertEquals(x, lp(text).x);
    assertEquals(y, lp(text).y);
  }

  /** Automation item: the event name typed is saved; a press on the camera screen reports that event. */
  @Test
  public void automationControlReportsItsEventOnTheCameraScreen() {
    UiEditor ed = openEditor();
    ed.addControl("button((zoom,1.5)(aspect,21))");
    idle();
    PreferenceActivity editor = dropOnEdit(ed, onlyControl(ed));
    click(editor, 0);
    // Item 9 is the automation action. It opens a name dialog whose view is an EditText.
    chooseItem(9);
    AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(name).getView()).setText("garden gate");
    name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    // Back and item 0 save the layout, so the camera screen below loads it.
    ed.onBackPressed();
    chooseItem(0);

    Rolling screen = Robolectric.buildActivity(Rolling.class).setup().get();
    // The event is absent before the press, which shows that the press is what records it.
    assertFalse(TaskerReceiver.customEvents.containsKey("garden gate"));
    RollingTest.buildSavedLayout(screen).getChildAt(0).performClick();
    assertTrue(TaskerReceiver.customEvents.containsKey("garden gate"));
  }

  /** Camera settings item, toggle: the toggle editor writes both values into the control. */
  @Test
  public void toggleEditorWritesTwoValues() {
    BindingTable values = BindingTable.create(null, new Object[] {"auto", "Auto", "daylight", "Daylight"},
        new CameraDescriptor[] {CameraSettings.valueColumn, CameraSettings.displayColumn});
    // One camera setting, whitebalance, whose sub-table values offers auto and daylight.
    BindingTable settings = BindingTable.create(null, new Object[] {"whitebalance", 0, "White balance", values},
        new CameraDescriptor[] {CameraSettings.labelColumn, CameraSettings.flagsColumn,
            CameraSettings.limitColumn, CameraSettings.subSettingsColumn});
    // Registry.put returns the key that the editor reads from the camera_settings extra.
    Intent i = new Intent().putExtra("camera_settings", Registry.put(settings));
    UiEditor ed = Robolectric.buildActivity(UiEditor.class, i).setup().get();
    idle();
    ed.addControl("text()");
    idle();
    TextControl text = (TextControl) onlyControl(ed);
    PreferenceActivity editor = dropOnEdit(ed, text);
    click(editor, 0);
    // Item 1 picks camera settings, item 0 the only setting, and item 2 the toggle action,
    // matching the values asserted below.
    chooseItem(1);
    chooseItem(0);
    chooseItem(2);
    Intent started = shadowOf(editor).getNextStartedActivity();
    PreferenceActivity toggle = Robolectric.buildActivity(ToggleControlEditor.class, started).setup().get();
    // Only the second value is chosen, as auto. toggle_first is still asserted as auto, the first
    // entry of values.
    click(toggle, 1);
    chooseItem(0);
    SettingsMap s = text.getSettings();
    assertEquals("camera_action", s.getString("action", ""));
    assertEquals("toggle", s.getString("camera_action", ""));
    assertEquals("whitebalance", s.getString("cam_setting", ""));
    assertEquals("auto", s.getString("toggle_first", ""));
    assertEquals("auto", s.getString("toggle_second", ""));
  }

  /** Undo on an inverted checkbox writes the flag back and shows the box as that flag shows it. */
  @Test
  public void undoneInvertedCheckboxMatchesTheRestoredFlag() {
    AppSettings.setBool(FeatureFlag.UseCustomInterface, true);
    UiSettings settings = Robolectric.buildActivity(UiSettings.class).setup().get();
    Callback[] undo = new Callback[1];
    // The second argument marks the box as inverted. The callback only captures the undo handle.
    CheckBoxPreference box = settings.createPreference(FeatureFlag.UseCustomInterface, true,
        R.string.interface_title, -1, (pref, callback, value) -> undo[0] = callback);
    // Checking the inverted box stores false.
    box.getOnPreferenceChangeListener().onPreferenceChange(box, true);
    assertFalse(AppSettings.getBool(FeatureFlag.UseCustomInterface));
    undo[0].onDone();
    assertTrue(AppSettings.getBool(FeatureFlag.UseCustomInterface));
    // After undo the flag is true again, and the inverted box shows as unchecked.
    assertFalse(box.isChecked());
  }

  /** Editor settings: choosing the custom interface stores the flag; export reads back as a cheat. */
  @Test
  public void settingsChooseInterfaceAndExport() {
    AppSettings.setBool(FeatureFlag.UseCustomInterface, false);
    UiEditor ed = openEditor();
    ed.addControl("seekbar((zoom,5))");
    // pages[1] starts UiSettings, read from the shadow on the next line.
    ed.pages[1].performClick();
    Intent started = shadowOf(ed).getNextStartedActivity();
    PreferenceActivity settings = Robolectric.buildActivity(UiSettings.class, started).setup().get();

    ListPreference choice = (ListPreference) settings.getPreferenceScreen().getPreference(0);
    // Value 1 selects the custom interface, and the listener accepts the change.
    assertTrue(choice.getOnPreferenceChangeListener().onPreferenceChange(choice, "1"));
    assertTrue(AppSettings.getBool(FeatureFlag.UseCustomInterface));

    Preference export = settings.getPreferenceScreen().getPreference(2);
    export.getOnPreferenceClickListener().onPreferenceClick(export);
    ClipboardManager clip = (ClipboardManager) ed.getSystemService(Context.CLIPBOARD_SERVICE);
    String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
    // The clipboard text carries an ipwcheat: prefix, which is removed before the cheat runs.
    // Running it writes CustomInterface to match the editor's config.
    assertTrue(CheatUtils.executeCheat(ed, text.replaceFirst("ipwcheat:", ""), null));
    assertEquals(ed.getConfig(), AppSettings.getString(TextPreference.CustomInterface));

    Preference reset = settings.getPreferenceScreen().getPreference(1);
    // Reset clears the layout, so the seekbar is gone from getConfig().
    reset.getOnPreferenceClickListener().onPreferenceClick(reset);
    assertFalse(ed.getConfig().contains("seekbar"));
  }
}
