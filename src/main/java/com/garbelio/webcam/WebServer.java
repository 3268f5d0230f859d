/*
 * A started, not bound, service. onCreate publishes the instance and the bridge under lock,
 * registers the handlers with Interop, sets optional HTTP credentials, starts the server and adds
 * the overlay window, and onDestroy undoes all of this. The static helpers read instance under the
 * same lock, so the camera screen can fetch the overlay's holder or hand over its bridge at any
 * time; while the service is down they return null or do nothing.
 */
package com.garbelio.webcam;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.garbelio.webcam.control.ApiHandler;
import com.garbelio.webcam.control.AudioCapture;
import com.garbelio.webcam.control.CommandBridge;
import com.garbelio.webcam.control.IvideonService;
import com.garbelio.webcam.control.LocationWebContent;
import com.garbelio.webcam.control.VideoEncoderService;
import com.garbelio.webcam.dispatch.Dispatcher;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.PowerLock;
import com.garbelio.webcam.utils.TextPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The background service that Rolling starts: runs the native HTTP server, registers the
 * native-facing handlers, and owns a 1x1 overlay surface that takes the camera preview while the
 * camera screen is hidden.
 */
public class WebServer extends Service {
	public static final Object lock = new Object();
	public static boolean running = false;
	/**
	 * Non-null only between onCreate and onDestroy.
	 */
	static WebServer instance;

	public CommandBridge bridge;
	PreviewSurface previewSurface;
	AudioCapture audioCapture;
	/**
	 * Kept so onDestroy can unregister exactly what onCreate registered.
	 */
	final List<Dispatcher> handlers = new ArrayList<Dispatcher>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (lock) {
			instance = this;
			// The camera screen registers its bridge before it starts this service.
			bridge = (CommandBridge) Interop.getEndpoint(CommandBridge.class);
			running = true;
		}
		// The native-facing handlers of control/.
		LocationWebContent.resources = getResources();
		audioCapture = new AudioCapture();
		// The same object is kept in audioCapture so onDestroy can stop its recording.
		audioCapture.startRecording();
		handlers.add(new ApiHandler());
		handlers.add(new VideoEncoderService());
		handlers.add(audioCapture);
		handlers.add(new IvideonService());
		handlers.add(new LocationWebContent());
		for (Dispatcher d : handlers) {
			Interop.registerEndpoint(d);
		}
		String login = AppSettings.getString(TextPreference.Login);
		// An empty login skips credentials. Otherwise the user, the password and the app name as
		// realm go to the native side as byte arrays with their lengths.
		if (login.length() > 0) {
			byte[] user = login.getBytes();
			byte[] pass = AppSettings.getString(TextPreference.Password).getBytes();
			byte[] realm = getString(R.string.app_name).getBytes();
			Interop.webAddUserPassword(user, user.length, pass, pass.length, realm, realm.length);
		}
		// Handlers and credentials are set before the server starts.
		Interop.startServer();
		createSurface();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (AppSettings.getBool(FeatureFlag.Notification)) {
			// A null start intent, as after a sticky restart, or a missing "intent" extra falls
			// back to the app's launch intent.
			Intent open = intent == null ? null : (Intent) intent.getParcelableExtra("intent");
			if (open == null) {
				open = getPackageManager().getLaunchIntentForPackage(getPackageName());
			}
			// The service goes foreground only when the notification flag is on; START_STICKY asks
			// the system to recreate it if it is killed.
			startForeground(1, buildNotification(open));
		}
		return START_STICKY;
	}

	final Notification buildNotification(Intent open) {
		PendingIntent content = PendingIntent.getActivity(this, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Notification channels exist from Android O, so the channel is created there before
		// building.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel("server",
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "server");
		} else {
			builder = new Notification.Builder(this);
		}
		return builder.setSmallIcon(android.R.drawable.presence_video_online)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(AppSettings.getServerUrl(this)).setContentIntent(content)
				.setOngoing(true).build();
	}

	/** Adds the service's own preview surface as a tiny window that survives the activity. */
	final void createSurface() {
		// Prevents a second window when onSurfaceViewCreated calls this again.
		if (previewSurface != null) {
			return;
		}
		previewSurface = new PreviewSurface(this, this);
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		// A 1x1 window that takes neither focus nor touches.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		try {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(previewSurface, params);
		} catch (RuntimeException e) {
			// Without the overlay permission the preview stops while the screen is hidden.
			Log.w("IPWebcam", "No background preview surface", e);
		}
	}

	@Override
	public void onDestroy() {
		synchronized (lock) {
			// Cleared first, under lock, so the static helpers stop handing out this instance
			// during teardown.
			running = false;
			instance = null;
		}
		// The server stops before its handlers are unregistered.
		Interop.stopServer();
		for (Dispatcher d : handlers) {
			Interop.unregisterEndpoint(d);
		}
		handlers.clear();
		audioCapture.stopRecording();
		LocationWebContent.stopTracking();
		if (previewSurface != null) {
			try {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(previewSurface);
			} catch (RuntimeException e) {
				Log.w("IPWebcam", "Preview surface was not shown", e);
			}
			previewSurface = null;
		}
		PowerLock.setState(1);
		stopForeground(true);
		super.onDestroy();
	}

	/** The service's surface holder, or null when the service is not running. */
	public static SurfaceHolder getSurfaceHolder() {
		// The lock keeps instance from being cleared between the null check and the field read.
		synchronized (lock) {
			if (instance == null || instance.previewSurface == null) {
				return null;
			}
			return instance.previewSurface.holder;
		}
	}

	/** A new preview view exists on the camera screen; make sure the service's one exists too. */
	public static void onSurfaceViewCreated() {
		synchronized (lock) {
			if (instance != null && running) {
				instance.createSurface();
			}
		}
	}

	/**
	 * Detached: the camera screen is hidden, so the preview goes to the service's surface.
	 * Attached: the camera screen hands its own holder to the bridge right after this call.
	 */
	public static void setPreviewDetached(boolean detached, CommandBridge controller) {
		synchronized (lock) {
			if (instance != null) {
				// The bridge is replaced on attach as well as on detach.
				instance.bridge = controller;
			}
		}
		// This runs outside the lock, because getSurfaceHolder takes the lock itself. When
		// detached with no overlay, nothing is handed over.
		if (detached) {
			SurfaceHolder holder = getSurfaceHolder();
			if (holder != null) {
				controller.setPreviewSurface(holder);
			}
		}
	}
}
