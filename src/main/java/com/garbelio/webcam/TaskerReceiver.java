/*
 * Answers condition queries from a plugin host by checking event states kept in shared static
 * tables, and records those states when the app reports them. Numeric modes look up eventStates
 * and are satisfied while their entry is enabled. Mode 3 looks up customEvents by id and is
 * satisfied until the entry's expiry timestamp. Each report updates a table under lock and then
 * broadcasts queryIntent so the host asks again; custom events also run matching script handlers
 * and schedule a TaskerRunnable after timeoutMs.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garbelio.webcam.configpages.MotionEditTasker;
import com.garbelio.webcam.plugin.PluginScript;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskerReceiver extends BroadcastReceiver {
  /**
   * Maps a numeric mode to a ConfigEntry; int keys are autoboxed both when stored and when looked
   * up, so the two match.
   */
  static public Hashtable eventStates = new Hashtable();
  /**
   * Maps an event id to a ConfigEntry whose timestamp is its expiry time.
   */
  static public Hashtable customEvents = new Hashtable();
  /**
   * Replaced by the configured value in the static block at the end of the class, which runs after
   * this initializer.
   */
  public static int timeoutMs = 2000;
  public static Object lock = new Object();

  // Result codes: 16 = condition satisfied, 17 = condition not satisfied
  @Override
  public void onReceive(Context context, Intent intent) {
    synchronized (lock) {
      Bundle data = intent.getBundleExtra(
          "com.twofortyfouram.locale.intent.extra.BUNDLE");
      // When the bundle or its mode is missing, no result code is set at all.
      int num = (data != null)? data.getInt("tasker_event_mode", -1): -1;
      if (num != -1) {
        if (num == 3) {
          String name = data.getString("tasker_custom_event_id");
          if (name != null) {
            ConfigEntry s = (ConfigEntry)customEvents.get(name);
            if (s == null) {
              // this event was never reported
              Log.v("IPW", "Never happened: " + name);
              setResultCode(17);
              return;
            }
            // got info about it, is it "current"?
            if (s.timestamp > System.currentTimeMillis()) {
              // yes, current -> report sat.
              Log.v("IPW", "Satisfied: " + name);
              // With a 2000 ms timeout, an event reported at 10000 stores 11999, so a query at
              // 11998 is satisfied and one at 11999 is not.
              setResultCode(16);
            } else {
              // no, in the past -> report unsat.
              Log.v("IPW", "Not satisfied: " + name);
              setResultCode(17);
            }
            return;
          } else {
            Log.v("IPW", "No event specified" + num);
            setResultCode(17);
            return;
          }
        } else {
          // Any mode other than 3 is looked up as a numeric event.
          ConfigEntry s = (ConfigEntry)eventStates.get(num);
          if (s == null) {
            Log.v("IPW", "Never reported " + num);
            setResultCode(17);
          }
          else if (s.enabled) {
            Log.v("IPW", "Satisfied " + num);
            setResultCode(16);
          } else {
            Log.v("IPW", "Unsatisfied " + num);
            setResultCode(17);
          }
        }
      }
    }
  }

  public static void reportEvent(int event, boolean isOn) {
    synchronized (lock) {
      ConfigEntry s = (ConfigEntry)eventStates.get(event);
      // The first report creates the entry, and enabled is then set in either case.
      if (s == null)
        eventStates.put(event, s = new ConfigEntry(event, isOn, null));
      s.enabled = isOn;
    }
    // The broadcast is sent after the lock is released.
    broadcastQuery();
  }

  static void broadcastQuery() {
    App.getInstance().sendBroadcast(queryIntent);
  }

  static protected Intent queryIntent = new Intent(
      "com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
  .putExtra(
      "com.twofortyfouram.locale.intent.extra.ACTIVITY",
      MotionEditTasker.class.getName());

  public static void reportCustomEvent(String eventId) {
    // Handlers run on the caller's thread before the lock is taken, and only when Rolling.instance
    // exists; scripts without handlers for this id are skipped.
    if (Rolling.instance != null) {
      for (PluginScript s: (List<PluginScript>) Rolling.instance.scripts) {
        // only the handlers added for this event id
        if (s.responseHandlers != null && s.responseHandlers.get(eventId) != null) {
          for (Runnable r: (List<Runnable>) s.responseHandlers.get(eventId)) {
            r.run();
          }
        }
      }
    }

    synchronized (lock) {
      // Once more than 100 ids are stored the whole table is dropped, so earlier ids answer as
      // never reported until they are reported again.
      if (customEvents.size() > 100) {
        customEvents.clear();
      }
      ConfigEntry s = (ConfigEntry)customEvents.get(eventId);
      if (s == null)
        customEvents.put(eventId, s = new ConfigEntry(3, true, eventId));
      // Reporting an id again only pushes its expiry forward.
      s.timestamp = System.currentTimeMillis() + timeoutMs - 1;
    }
    broadcastQuery();
    // Runs on the single scheduler thread once the entry has just expired.
    scheduler.schedule(new TaskerRunnable(), timeoutMs,
        TimeUnit.MILLISECONDS);
  }

  private final static ScheduledExecutorService scheduler =
      Executors.newSingleThreadScheduledExecutor();

  static {
    timeoutMs = AppSettings.getInt(ConfigKey.TaskerTimeout);
  }

}
