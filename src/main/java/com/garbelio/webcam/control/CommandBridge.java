/*
 * Turns native and UI requests into numbered messages posted through core.sendMessage, so the
 * camera work happens wherever MainController handles them. Some calls also reset PowerLock's
 * inactivity timer or change MainController's static state under stateLock. fetchStatus is the one
 * blocking path: it posts a StatusCallback as listener (message 77), waits on a private lock until
 * the callback has appended the status JSON and notified, and getStatusJson then length-prefixes
 * that text.
 */
package com.garbelio.webcam.control;

import android.content.Context;
import android.view.SurfaceHolder;

import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.FrameSink;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.MainController;
import com.garbelio.webcam.ModeMessage;
import com.garbelio.webcam.SettingPair;
import com.garbelio.webcam.dispatch.IntHandler;
import com.garbelio.webcam.utils.PowerLock;
import com.garbelio.webcam.utils.SettingRegistry;

import java.nio.ByteBuffer;

public final class CommandBridge extends IntHandler {
	/**
	 * Not set by the constructor; every method that posts a message needs it assigned first, and
	 * releasePreview is the only one that checks for null.
	 */
	public MainController core;
	public Context context;


	public CommandBridge(Context context) {
		this.context = context;
	}

	@Override
	public final void ptzMoveHome() {
		// Message 14 with value 0 is the same message absoluteZoom sends, so moving home is an
		// absolute zoom to 0.
		this.core.sendMessage(14, Integer.valueOf(0));
	}

	@Override
	public final void setHasVideoClients(int value) {
		MainController.setHasVideoClients(value == 1);
	}

	@Override
	public final void requestLed(int type, int index) {
		// A nonzero index wins and gives 18; otherwise type 1 gives 5 and any other type gives 6.
		// For example type 1 with index 2 sends 18.
		int event = 0;
		if (index != 0) {
			event = 18;
		} else if (type == 1) {
			event = 5;
		} else {
			event = 6;
		}
		this.core.sendMessage(event, null);
		PowerLock.resetInactivity();
	}

	@Override
	public final void setCameraSetting(int settingId, String value) {
		CameraParameterKey parameter = SettingRegistry.fromKey(settingId);
		// Unknown setting ids are ignored without posting anything.
		if (parameter == null)
			return;
		SettingPair pair = new SettingPair(parameter, value);
		this.core.sendMessage(19, pair);
	}

	public final void setPreviewSurface(SurfaceHolder holder) {
		this.core.sendMessage(7, holder);
	}

	/**
	 * This method, setPreviewDisplay and attachHolder all post the same message 7.
	 */
	public final void setPreviewHolder(SurfaceHolder holder) {
		setPreviewSurface(holder);
	}

	public final void setPreviewDisplay(SurfaceHolder holder) {
		setPreviewSurface(holder);
	}

	public final void attachHolder(SurfaceHolder holder) {
		setPreviewSurface(holder);
	}

	public final void startPreview() {
		this.core.sendMessage(24, null);
	}

	/** Frames keep going to this sink until another one (or null) replaces it. */
	public final void setFrameSink(FrameSink sink) {
		this.core.sendMessage(25, sink);
	}

	public final void postMessage(CameraParameterKey key, String value) {
		SettingPair pair = new SettingPair(key, value);
		this.core.sendMessage(19, pair);
	}

	public final void postStatusListener(FrameSink sink) {
		this.core.sendMessage(77, sink);
	}

	public final void requestFocus(boolean flag) {
		// true sends 11, false sends 3.
		this.core.sendMessage(flag ? 11 : 3, null);
		PowerLock.resetInactivity();
	}

	@Override
	public final ByteBuffer getTargetFps() {
		MainController.refresh();
		// The refresh runs first, but the returned rate is always 25.
		return Interop.prepareBuffer(4).putInt(25);
	}

	@Override
	public final void setMotionDetection(int value) {
		MainController.setMotionDetection(value == 1);
	}

	@Override
	public final void requestPhoto(int type, String value) {
		// Type 1 sends 10 and any other type 9, with type and value both carried in the
		// ModeMessage.
		this.core.sendMessage(type == 1 ? 10 : 9, new ModeMessage(type, value));
		PowerLock.resetInactivity();
	}

	public final void setRecordSurface(SurfaceHolder holder) {
		this.core.sendMessage(8, holder);
	}

	@Override
	public final ByteBuffer getStatusJson(int key) {
		// The position is reset so put copies the whole string. A null result writes a lone zero
		// length; "{}" as 2 bytes gives prefix 2 and 6 bytes in all, with no trailing zero byte.
		ByteBuffer buffer = Interop.encodeString(fetchStatus(key));
		if (buffer != null)
			buffer.position(0);
		ByteBuffer result = Interop
				.prepareBuffer(4 + (buffer == null ? 0 : buffer.limit()));

		if (buffer == null) {
			result.putInt(0);
		} else {
			result.putInt(buffer.limit()).put(buffer);
		}
		return result;
	}

	public final void releasePreview() {
		if (this.core != null) {
			this.core.sendMessage(4, null);
		}
	}

	public final void stopPreview() {
		this.core.sendMessage(12, null);
	}

	@Override
	public final void requestFocus(int value) {
		boolean rec = value == 1;
		requestFocus(rec);
	}

	@Override
	public final void absoluteZoom(int value) {
		this.core.sendMessage(14, Integer.valueOf(value));
	}

	@Override
	public final void relativeZoom(int value) {
		this.core.sendMessage(15, Integer.valueOf(value));
	}

	@Override
	public final void setVideoRecording(int value) {
		boolean newState = value == 1;
		// Holding stateLock makes the flag change, the listener callback and the message 19 post
		// one step for other holders of that lock.
		synchronized (MainController.stateLock) {
			MainController.videoRecording = newState;
			if (newState) {
				PowerLock.resetInactivity();
			}
			this.core.stateListener.onRecordingChanged(newState);
			this.core.sendMessage(
					19,
					new SettingPair(CameraParameterKey.VideoRecording,
							newState ? "on" : "off"));
		}
	}

	@Override
	public final void setIvideonActive(int value) {
		boolean flag = value == 1;
		synchronized (MainController.stateLock) {
			if (flag) {
				PowerLock.resetInactivity();
			}

			SettingPair pair = new SettingPair(
					CameraParameterKey.IvideonActive, flag ? "on" : "off");
			this.core.stateListener.onSettingChanged(pair);
		}
		// The keyframe request runs after the lock is released and needs
		// VideoEncoderService.instance to have been constructed.
		if (value == 1) {
			VideoEncoderService.instance.forceVideoKeyframe();
		}
	}

	public final String fetchStatus(int detailed) {
		StringBuilder result_buffer = new StringBuilder();
		// A new lock per call keeps concurrent status requests from waking each other.
		final Object lock = new Object();
		synchronized (lock) {
			// posted while holding the lock, so the callback's notify can't come before the wait
			this.postStatusListener(new StatusCallback(this, result_buffer,
					detailed, lock));
			try {
				lock.wait();
			} catch (java.lang.InterruptedException e) {
				// If the wait is interrupted, the caller gets an empty string.
				result_buffer = new StringBuilder("");
			}
		}
		return result_buffer.toString();
	}
}
