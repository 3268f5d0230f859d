/*
 * Every public entry point only posts a message to a Handler on one HandlerThread, and handle()
 * does the work there, in the order the messages were sent. Operations open the camera lazily
 * through openCamera(). startPreview() opens the camera before setting its display, and
 * closeCamera() stops the preview before releasing. settings survives a close and is cleared only
 * when switching cameras. Preview buffers go back to the camera after each frame, and a photo
 * request waits in pendingPhoto until the picture callback.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.CameraSettings;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.TextPreference;

import java.io.IOException;

/**
 * Runs the camera on its own thread. Messages: 3/11 autofocus; 4 release the camera (a CameraHandle:
 * only if it is the open one); 5/6/18 LED
 * on/off/toggle; 7 preview holder; 8 record holder; 9/10 photo (ModeMessage; 10 focuses first);
 * 12 stop preview; 13 open the camera; 14/15 zoom absolute/relative (Integer); 16/17 attach/detach
 * the host; 19 apply a SettingPair; 20 ValueChangeListener; 21 host; 22 switch camera (name);
 * 23 restart the camera; 24 start preview (TRUE: only if a camera was dropped while previewing);
 * 25 lasting FrameSink (null removes it); 77 one-shot FrameSink. Preview frames and photos go to the native side.
 */
public final class MainController implements Handler.Callback, Camera.PreviewCallback,
		Camera.PictureCallback, Camera.AutoFocusCallback {
	public static final Object stateLock = new Object();
	public static volatile boolean videoRecording;
	static volatile boolean hasVideoClients;
	static volatile boolean motionDetection;
	static volatile int frameRate = 30;
	/**
	 * Set by start(); the static helpers post through it and do nothing while it is null.
	 */
	static MainController instance;

	final Context context;
	HandlerThread thread;
	Handler handler;

	CameraHandle camera;
	CameraSettings settings;
	String cameraName;
	CameraHost host;
	ValueChangeListener valueListener;
	FrameSink frameSink;
	SurfaceHolder previewHolder;
	SurfaceHolder recordHolder;
	/**
	 * True from startPreview() until stopPreview(), which closeCamera() also calls.
	 */
	boolean previewing;
	/** The open camera was dropped while previewing, when its USB device was unplugged. */
	boolean resumeWhenBack;
	/**
	 * Taken and cleared by onPictureTaken; a second request made before then replaces the first.
	 */
	ModeMessage pendingPhoto;

	/** Changes reported by the native side; listeners hear of them on the camera thread. */
	public final RecordingListener stateListener = new RecordingListener();

	public final class RecordingListener {
		public void onRecordingChanged(boolean recording) {
			// Posting message 26 moves the notification onto the camera thread, where
			// notifyChanged reads settings.
			sendMessage(26, CameraParameterKey.VideoRecording);
		}

		public void onSettingChanged(SettingPair pair) {
			sendMessage(26, pair.key);
		}
	}

	public MainController(Context context) {
		this.context = context;
	}

	/** Starts the camera thread; later calls do nothing. */
	public synchronized void start() {
		// synchronized, so two first callers cannot both create a thread; handler and instance are
		// set before it returns.
		if (thread != null) return;
		thread = new HandlerThread("camera");
		thread.start();
		handler = new Handler(thread.getLooper(), this);
		instance = this;
	}

	public void sendMessage(int what, Object obj) {
		// start() comes first, so a message sent before anyone started the controller still finds
		// a handler.
		start();
		handler.obtainMessage(what, obj).sendToTarget();
	}

	public void dispatch(int what, Object obj) {
		sendMessage(what, obj);
	}

	public void addListener(int slot, Object listener) {
		// The slot is the message code, e.g. 20 for a ValueChangeListener or 25 for a FrameSink.
		sendMessage(slot, listener);
	}

	public static void setHasVideoClients(boolean clients) {
		hasVideoClients = clients;
	}

	public static void setMotionDetection(boolean motion) {
		motionDetection = motion;
	}

	/** Reads the frame rate that the current camera can reach. */
	public static void refresh() {
		MainController c = instance;
		CameraSettings s = c == null ? null : c.settings;
		// e.g. 30000 gives 30; any value under 1000 divides to 0 and is raised to 1.
		if (s != null) frameRate = Math.max(1, s.getMaxFps() / 1000);
	}

	public static int getFrameRate() {
		return frameRate;
	}

	public static void setOverlayEnabled(boolean enabled) {
		Interop.setOverlayEnabled(enabled ? 1 : 0);
	}

	/** Drops handle if it is the open camera, as when its USB device was unplugged and released. */
	public static void released(CameraHandle handle) {
		MainController c = instance;
		if (c != null) c.sendMessage(4, handle);
	}

	/** A USB device came back: a camera dropped while previewing previews again. */
	public static void deviceBack() {
		MainController c = instance;
		if (c != null) c.sendMessage(24, Boolean.TRUE);
	}

	/** Reopens the camera, so a new video size takes effect. */
	public static void restart() {
		MainController c = instance;
		if (c != null) c.sendMessage(23, null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A failing message is logged and dropped, so the looper keeps serving later ones.
		try {
			handle(msg.what, msg.obj);
		} catch (RuntimeException e) {
			Log.e("IPWebcam", "Camera message " + msg.what + " failed", e);
		}
		return true;
	}

	void handle(int what, Object obj) {
		switch (what) {
		case 3:
		case 11:
			if (camera != null) camera.setAutoFocusCallback(this);
			break;
		case 4:
			// A null object drops whatever camera is open, and an old handle from an earlier
			// camera is ignored. resumeWhenBack is computed before closeCamera clears previewing.
			if (obj == null || obj == camera) {
				resumeWhenBack = obj != null && previewing;
				closeCamera();
			}
			break;
		case 5:
		case 6:
		case 18:
			if (openCamera()) {
				// 5 forces on, 6 forces off, and 18 flips the current torch text, e.g. "on"
				// becomes "off". Only a value that setValue accepts is sent.
				String led = what == 5 ? "on" : what == 6 ? "off"
						: "on".equals(settings.getValueText(context, CameraParameterKey.Torch)) ? "off" : "on";
				if (settings.setValue(CameraParameterKey.Torch, led)) apply(CameraParameterKey.Torch);
			}
			break;
		case 7:
			previewHolder = (SurfaceHolder) obj;
			startPreview();
			break;
		case 8:
			recordHolder = (SurfaceHolder) obj;
			// With a preview holder set, the record holder is only stored, because startPreview
			// prefers the preview holder.
			if (previewHolder == null) startPreview();
			break;
		case 9:
		case 10:
			if (openCamera()) {
				// A picture needs a running preview.
				if (!previewing) startPreview();
				pendingPhoto = (ModeMessage) obj;
				// Message 10 waits for onAutoFocus to arm the picture callback; 9 arms it straight
				// away.
				if (what == 10) camera.setAutoFocusCallback(this);
				else camera.setPictureCallback(this);
			}
			break;
		case 12:
			stopPreview();
			break;
		case 13:
			openCamera();
			break;
		case 14:
		case 15:
			if (openCamera()) {
				int zoom = ((Integer) obj).intValue();
				// 14 sets the index and 15 adds to it; index 3 with message 15 and -1 gives 2.
				settings.setZoomIndex(what == 14 ? zoom : settings.getZoomIndex() + zoom);
				apply(CameraParameterKey.Zoom);
			}
			break;
		case 16:
		case 21:
			host = (CameraHost) obj;
			// A new host gets the current settings at once if a camera was ever opened.
			if (settings != null) host.onFrame(settings);
			break;
		case 17:
			// Only the host being detached is cleared, but the preview holder is forgotten either
			// way.
			if (host == obj) host = null;
			previewHolder = null;
			break;
		case 19:
			SettingPair pair = (SettingPair) obj;
			// When no camera opens or the value is rejected, listeners are still told about the
			// key, so they re-read its current value.
			if (openCamera() && settings.setValue(pair.key, pair.value)) apply(pair.key);
			else notifyChanged(pair.key);
			break;
		case 20:
			valueListener = (ValueChangeListener) obj;
			break;
		case 22:
			closeCamera();
			// With settings null, openCamera resets the new camera's settings instead of carrying
			// values over.
			settings = null;
			cameraName = (String) obj;
			startPreview();
			break;
		case 23:
			// Read before closeCamera, which clears previewing.
			boolean wasPreviewing = previewing;
			closeCamera();
			if (wasPreviewing) startPreview();
			else openCamera();
			break;
		case 24:
			if (obj == null || resumeWhenBack) startPreview();
			break;
		case 25:
			frameSink = (FrameSink) obj;
			break;
		case 26:
			notifyChanged((CameraParameterKey) obj);
			break;
		case 77:
			// If the open fails, the sink gets the settings left from the last camera, or null if
			// none ever opened.
			openCamera();
			((FrameSink) obj).onFrame(settings);
			break;
		default:
			Log.w("IPWebcam", "Unknown camera message " + what);
		}
	}

	/** Opens the chosen camera through CameraFactory unless one is open; false on failure. */
	boolean openCamera() {
		// Returns early when a camera is already open, so every operation can call this first.
		if (camera != null) return true;
		// The name comes from message 22, or from the primary camera preference on first use.
		if (cameraName == null) cameraName = AppSettings.getString(TextPreference.PrimaryCamera);
		CameraFactory factory = new CameraFactory(context);
		factory.previous = settings;
		try {
			camera = factory.open(cameraName);
		} catch (IOException e) {
			Log.e("IPWebcam", "Cannot open camera " + cameraName, e);
			return false;
		}
		// A successful open means no resume is pending.
		resumeWhenBack = false;
		CameraSettings previous = settings;
		settings = camera.getFrameInfo();
		// settings carried over from the previous camera keep their values (a USB camera carries
		// over only their state, into new settings of the same class)
		if (previous == null || settings.getClass() != previous.getClass()) settings.reset();
		// The settings are written to the new camera before any host or listener hears of them.
		settings.sendTo(camera);
		if (host != null) host.onFrame(settings);
		notifyChanged(null);
		return true;
	}

	void closeCamera() {
		if (camera == null) return;
		// Stopping first clears previewing and the preview callback before the handle is released.
		stopPreview();
		camera.release();
		camera = null;
	}

	void startPreview() {
		if (!openCamera()) return;
		// A running preview is stopped before its display and buffers change.
		if (previewing) camera.stopPreview();
		try {
			// A failed display is only logged; the preview still starts.
			camera.setPreviewDisplay(previewHolder != null ? previewHolder : recordHolder);
		} catch (IOException e) {
			Log.e("IPWebcam", "Cannot set preview display", e);
		}
		Dimensions size = settings.getResolution();
		// NV21 takes 12 bits a pixel; a few buffers circulate between camera and native side.
		for (int i = 0; i < 3; i++) {
			// e.g. 640x480 gives 640*480*3/2 = 460800 bytes a buffer.
			camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
		previewing = true;
	}

	void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
		// Cleared even when there is no camera.
		previewing = false;
	}

	/** Sends the changed settings to the camera and tells the listener. */
	void apply(CameraParameterKey key) {
		settings.sendTo(camera);
		notifyChanged(key);
	}

	void notifyChanged(CameraParameterKey key) {
		// Nothing is reported before a camera's settings exist.
		if (valueListener != null && settings != null) valueListener.onValueChanged(settings, key);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (data == null || settings == null) return;
		Dimensions size = settings.getResolution();
		// Width and height come from settings, not from the buffer; data.length is passed
		// alongside them.
		Interop.frameData(size.width, size.height, data, data.length);
		if (frameSink != null) frameSink.onFrame(settings);
		if (host != null) host.updateOverlay();
		// Returning the buffer lets the camera fill it with a later frame.
		if (camera != null) camera.addCallbackBuffer(data);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		ModeMessage photo = pendingPhoto;
		pendingPhoto = null;
		// With no pending request, the type passed is 0.
		if (data != null) Interop.photoData(photo == null ? 0 : photo.type, data, data.length);
		// the preview stops for a photo
		if (previewing && camera != null) camera.startPreview();
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		notifyChanged(CameraParameterKey.Focus);
		// The picture callback is armed only when a photo is waiting, so a plain autofocus (3 or
		// 11) takes no picture.
		if (pendingPhoto != null && camera != null) camera.setPictureCallback(this);
	}
}
