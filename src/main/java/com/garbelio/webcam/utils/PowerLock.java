/*
 * Holds the wake lock and the Wi-Fi lock in static fields, along with the time of the last
 * activity; every method synchronizes on the class. setState creates only a lock that is missing,
 * so repeated calls with 0 acquire nothing new. Every setState call also counts as activity.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.garbelio.webcam.AppContextHolder;

/**
 * Keeps the device (and Wi-Fi) awake while the server runs, and tracks user or client activity
 * for the inactivity timeout. State 0 = serving (locks held), any other state releases them.
 */
public final class PowerLock {
	static long lastActivity = SystemClock.elapsedRealtime();
	static PowerManager.WakeLock wakeLock;
	static WifiManager.WifiLock wifiLock;

	private PowerLock() {
	}

	public static synchronized void setState(int state) {
		resetInactivity();
		Context context = AppContextHolder.context;
		// A missing application context is handled like a stop, so no lock is ever created without
		// one.
		if (state != 0 || context == null) {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
			if (wifiLock != null && wifiLock.isHeld())
				wifiLock.release();
			wakeLock = null;
			wifiLock = null;
			return;
		}
		// The wake level is chosen only when the lock is created, so a change to Awake takes
		// effect only after the next release.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			int level = AppSettings.getBool(FeatureFlag.Awake) ? PowerManager.SCREEN_DIM_WAKE_LOCK
					: PowerManager.PARTIAL_WAKE_LOCK;
			wakeLock = pm.newWakeLock(level, "IPWebcam:server");
			wakeLock.acquire();
		}
		// With ShallowSleep on, no Wi-Fi lock is taken.
		if (wifiLock == null && !AppSettings.getBool(FeatureFlag.ShallowSleep)) {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "IPWebcam:server");
				wifiLock.acquire();
			}
		}
	}

	public static synchronized void resetInactivity() {
		lastActivity = SystemClock.elapsedRealtime();
	}

	/** True once InactivityTimeout seconds (at least 10) have passed without a reset. */
	public static synchronized boolean isInactive() {
		// Example: a setting of 0 still waits 10 s; a setting of 60 gives 60000 ms.
		long timeout = Math.max(10, AppSettings.getInt(ConfigKey.InactivityTimeout)) * 1000L;
		return SystemClock.elapsedRealtime() - lastActivity > timeout;
	}
}
