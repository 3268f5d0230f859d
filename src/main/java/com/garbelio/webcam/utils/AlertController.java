/*
 * Drives the motion and audio alerts. setAlertActive starts a notification sound and marks an
 * alert as triggered and active, then publishes a Tasker event and sensor values. expireAlert
 * later clears the active flag once the trigger has been released and the configured timeout has
 * passed. Both alerts share one Ringtone and one lock object, and stopAll silences the sound and
 * reloads both AlertState objects from settings.
 */
package com.garbelio.webcam.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.TaskerReceiver;

public final class AlertController {
	static Ringtone ringtone;
	
	/**
	 * Guards the triggered, active and activatedAt updates made in expireAlert and setAlertActive,
	 * so one method never sees the other's changes half done.
	 */
	static Object lock = new Object();

	public static AlertState motionAlert = new AlertState(2, 1001, 1002,
		FeatureFlag.EnableMotionTimeoutSensor, FeatureFlag.EnableMotionEventSensor, ConfigKey.MotionTaskerTimeoutSeconds);
	
	public static AlertState audioAlert = new AlertState(4, 1007, 1008,
		FeatureFlag.EnableAudioTimeoutSensor, FeatureFlag.EnableAudioEventSensor, ConfigKey.AdetTaskerTimeoutSeconds);

	static {
		// Static initializers run in textual order, so both AlertState fields above already exist
		// here; this loads their settings and reports both Tasker events as off.
		stopAll();
	}

	public static void stopAll() {
		if (ringtone != null && ringtone.isPlaying()) ringtone.stop();
		ringtone = null;
		motionAlert.reload();
		audioAlert.reload();
		TaskerReceiver.reportEvent(motionAlert.taskerType, false);
		TaskerReceiver.reportEvent(audioAlert.taskerType, false);
	}
	
	public static void expireAlert(AlertState state) {
		synchronized(lock) {
			// An alert expires only while it is active and after its trigger has been cleared with
			// setAlertActive(false).
			if(!state.active || state.triggered) return;
			// The timeout is measured from the last activation. With activatedAt 100000 and
			// timeoutMillis 30000, a call at 130001 clears the alert, but a call at 129999 leaves
			// it active.
			if(System.currentTimeMillis() > state.activatedAt + state.timeoutMillis) {
				TaskerReceiver.reportEvent(state.taskerType, false);
				if(state.timeoutEnabled) SensorHub.updateValue(state.timeoutId, 0.0f);
				state.active = false;
			}
		}
	}
	
	public static void setAlertActive(AlertState state, boolean active) {
		if(active) {
			// Play the alert sound
			if(ringtone == null) {
				String ringtoneUri = AppSettings.getString(TextPreference.MotionRingtone);
				Uri ringtoneUriParsed;
				if(ringtoneUri == null) {
					ringtoneUriParsed = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				} else {
					ringtoneUriParsed = Uri.parse(ringtoneUri);
				}
				ringtone = RingtoneManager.getRingtone(AppContextHolder.context, ringtoneUriParsed);
			}
			if(ringtone != null && !ringtone.isPlaying()) {
				ringtone.play();
			}
		}
		synchronized(lock) {
			state.triggered = active;
			if(active) {
				// Each activation refreshes activatedAt, which pushes expiry further out. The
				// Tasker event and the timeout sensor fire only when the alert goes from inactive
				// to active.
				state.activatedAt = System.currentTimeMillis();
				if(!state.active) {
					state.active = true;
					TaskerReceiver.reportEvent(state.taskerType, true);
					if(state.timeoutEnabled) SensorHub.updateValue(state.timeoutId, 1.0f);
				}
	        }
	        // The event sensor follows triggered directly: 1 while triggered and 0 once released,
	        // whatever the timeout.
	        if(state.eventEnabled) {
	        	SensorHub.updateValue(state.eventId, active ? 1.0f : 0.0f);
	        }
		}
	}
}
