/*
 * Checks the app's manifest receivers under Robolectric: the automation host's condition query,
 * its fire-setting action and the boot start. query() sends an ordered broadcast and reads the
 * result code the receiver leaves. fire() and send() send plain broadcasts to this package and run
 * the main looper, and started activities are read from the application shadow. Alert state and
 * TaskerReceiver fields are static, so tests that depend on them set or restore them inside the
 * test.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.garbelio.webcam.utils.AlertController;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The automation host's condition query and setting fire (through IPWebcamControl's start/stop), and the boot start, through the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class AutomationReceiversTest {
  /**
   * The extra key under which the host's settings bundle travels in both query and fire intents.
   */
  static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
  Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // store is private and static, so it is set to null by reflection before each test and no
    // instance carries over between tests.
    java.lang.reflect.Field store = AppSettings.class.getDeclaredField("store");
    store.setAccessible(true);
    store.set(null, null);
  }

  /** Sends the host's ordered query and returns the result code that the receiver set. */
  int query(int mode, String customId) {
    Bundle b = new Bundle();
    b.putInt("tasker_event_mode", mode);
    b.putString("tasker_custom_event_id", customId);
    // An array, so the anonymous receiver can write the code; the value stays 0 if the final
    // receiver never runs.
    final int[] code = {0};
    // The final receiver runs after the app's receivers and sees the result code they set,
    // starting from an initial code of 0.
    app.sendOrderedBroadcast(new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
        .setPackage(app.getPackageName()).putExtra(BUNDLE, b), null, new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            code[0] = getResultCode();
          }
        }, null, 0, null, null);
    // Delivery is queued on the main looper, and idle() runs it before the code is read.
    shadowOf(Looper.getMainLooper()).idle();
    return code[0];
  }

  void send(Intent intent) {
    // Setting the package limits the broadcast to this app's receivers.
    app.sendBroadcast(intent.setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  void fire(String mode, String action) {
    Bundle b = new Bundle();
    // Here the mode travels as a string, while query() puts it as an int.
    b.putString("tasker_event_mode", mode);
    b.putString("tasker_task_action", action);
    send(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtra(BUNDLE, b));
  }

  Intent nextStarted() {
    // Returns the next activity the application started, or null when there is none.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void conditionFollowsMotionSoundAndInactivity() {
    AlertController.stopAll();
    // With all alerts stopped, mode 2 answers 17.
    assertEquals(17, query(2, null));
    // with no ringtone chosen, the default notification sound plays
    ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    // Gives the shadow media player a 1000 ms entry for the default notification sound so the
    // sound can be prepared and played. The listener keeps the player that is created.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
        new ShadowMediaPlayer.MediaInfo(1000, 0));
    MediaPlayer[] sound = new MediaPlayer[1];
    ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
    AlertController.setAlertActive(AlertController.motionAlert, true);
    assertTrue(sound[0].isPlaying());
    assertEquals(16, query(2, null));
    // Mode 4 does not follow the motion alert. It changes only after the audio alert is set.
    assertEquals(17, query(4, null));
    AlertController.setAlertActive(AlertController.audioAlert, true);
    assertEquals(16, query(4, null));
    // reportEvent(0, ...) sets and then clears what mode 0 answers.
    TaskerReceiver.reportEvent(0, true);
    assertEquals(16, query(0, null));
    TaskerReceiver.reportEvent(0, false);
    assertEquals(17, query(0, null));
  }

  @Test
  public void customEventHoldsUntilItsTimeout() {
    // timeoutMs is static, so its value is saved here and put back at the end.
    int saved = TaskerReceiver.timeoutMs;
    // A 10 s timeout keeps door reported through the three queries, while another id and a null id
    // still answer 17.
    TaskerReceiver.timeoutMs = 10000;
    TaskerReceiver.reportCustomEvent("door");
    assertEquals(16, query(3, "door"));
    assertEquals(17, query(3, "window"));
    assertEquals(17, query(3, null));
    // With a zero timeout, the new report has already expired when the query runs.
    TaskerReceiver.timeoutMs = 0;
    TaskerReceiver.reportCustomEvent("door");
    assertEquals(17, query(3, "door"));
    TaskerReceiver.timeoutMs = saved;
  }

  @Test
  public void fireSettingStartsTheServer() {
    fire("start_server", null);
    assertEquals(Rolling.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void bootStartsTheServerOnlyWhenSet() {
    send(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // Without RunOnBootup, the boot broadcast starts nothing.
    assertNull(nextStarted());
    AppSettings.setBool(FeatureFlag.RunOnBootup, true);
    send(new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertEquals(Rolling.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void firedActionAndStopReachTheRunningServer() {
    // A fake camera is set up before Rolling is built.
    CommandBridgeTest.fakeCamera();
    Rolling rolling = Robolectric.buildActivity(Rolling.class).setup().get();
    fire("action_from_ser", "copyip");
    ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // copyip puts the server URL on the clipboard.
    assertEquals(AppSettings.getServerUrl(rolling), clip.getPrimaryClip().getItemAt(0).getText().toString());

    fire("stop_server", null);
    // stop_server finishes the running Rolling activity.
    assertTrue(rolling.isFinishing());
  }
}
