/*
 * Starts and stops the LibIrspServer and LibVideoServer pair: getBuffer starts them and reports 1
 * or 0, getHeader stops them and always reports 1. Start first sends a JSON stream description
 * built from the audio mode and video format, then starts the IRSP server on sockets in the app
 * data directory, then the video server with the uid and password from settings. The running flag
 * makes repeated starts and stops return early, and the constructor publishes itself as the static
 * instance.
 */
package com.garbelio.webcam.control;

import android.util.Log;

import com.ivideon.server.LibIrspServer;
import com.ivideon.server.LibVideoServer;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.AudioMode;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.VideoFormat;
import com.garbelio.webcam.dispatch.SimpleHandler;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.TextPreference;

import java.nio.ByteBuffer;

public final class IvideonService extends SimpleHandler {
	public static IvideonService instance;

	public IvideonService() {
		instance = this;
	}

	@Override
	public final ByteBuffer getBuffer() {
		boolean ok = startIvideon();
		return Interop.prepareBuffer(4).putInt(ok ? 1 : 0);
	}

	@Override
	public final ByteBuffer getHeader() {
		stopIvideon();
		return Interop.prepareBuffer(4).putInt(1);
	}

	boolean running;

	@Override
	public final void reset() {
		LibIrspServer.a().configure(LibIrspServer.b);
	}

	public final boolean startIvideon() {
		if (running)
			return true;
		Log.i("IPWebcam", "Starting ivideon");
		// The default audio is AAC at 44.1 kHz; the Cisco_h264 format switches it to PCMA at 8
		// kHz.
		String asText = "\"audio\":{\"codec\":\"aac\", \"channels\": 1, \"sample_format\": \"fltp\", \"sample_rate\": 44100}";
		if (AppSettings.getInt(ConfigKey.VideoFormat) == VideoFormat.Cisco_h264.id) {
			asText = "\"audio\":{\"codec\":\"pcma\", \"channels\": 1, \"sample_format\": \"pcms16le\", \"sample_rate\": 8000}";
		}
		int audioMode = AppSettings.getInt(ConfigKey.AudioMode);
		// Disabled describes video only, Enabled describes video plus audio, and any other mode
		// describes audio with no video entry.
		if (audioMode == AudioMode.Disabled.id) {
			LibIrspServer.a();
			LibIrspServer.a(
							"{\"video\":{\"codec\":\"h264\"}, "
									+ "\"events\": {\"types\": [\"motion\", \"sound\"]}"
									+ "}\n");
		} else if (audioMode == AudioMode.Enabled.id) {
			LibIrspServer.a();
			LibIrspServer.a(
							"{\"video\":{\"codec\":\"h264\"},"
									+ asText
									+ ","
									+ "\"events\": {\"types\": [\"motion\", \"sound\"]}"
									+ "}\n");
		} else {
			LibIrspServer.a();
			LibIrspServer.a(
							"{"
									+ asText
									+ ","
									+ "\"events\": {\"types\": [\"motion\", \"sound\"]}"
									+ "}\n");
		}
		// The video server gets this path plus "preview" and "modet" suffixes, and the IRSP server
		// gets the base path and the "modet" one.
		String serverSock = AppContextHolder.context.getApplicationInfo().dataDir
				+ "/ivideon.sock";
		// An empty or non-numeric uid fails the start. So does a negative IRSP start result, and
		// a failed video server start stops the IRSP server again.
		long uid;
		try {
			uid = Long.parseLong(AppSettings.getString(TextPreference.IvideonUid));
		} catch (NumberFormatException e) {
			return false;
		}
		if (LibIrspServer.a().start(serverSock, serverSock + "modet") < 0)
			return false;
		if (!LibVideoServer
						.a()
						.start(uid,
								AppSettings
										.getString(TextPreference.IvideonPass),
								false, "testpass", "IP Webcam", serverSock,
								serverSock + "preview", serverSock + "modet")) {
			LibIrspServer.a().stop();
			return false;
		}
		// running becomes true only after both servers have started.
		running = true;
		return true;
	}

	/**
	 * Stops the video server before the IRSP server, the reverse of start order, and returns true
	 * whether or not anything was running.
	 */
	public final boolean stopIvideon() {
		if (running) {
			running = false;
			Log.i("IPWebcam", "Stopping ivideon");
			LibVideoServer.a().stop();
			LibIrspServer.a().stop();
		}
		return true;
	}
}
