/*
 * Answers native calls by packing app settings, sensor JSON, the clock and a raw resource into
 * ByteBuffers, using Interop.prepareBuffer or the inherited pack helpers. Integer indexes from the
 * caller become setting keys through SettingLookup before AppSettings is read. A few calls only
 * have side effects: passing a custom event id to TaskerReceiver, storing audio and motion
 * readings in SensorHub under ids 1006 and 1000, and starting a background VideoDirUpdater thread
 * that works on this handler's directoryCache.
 */
package com.garbelio.webcam.control;

import com.garbelio.webcam.App;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.TaskerReceiver;
import com.garbelio.webcam.dispatch.ArrayHandler;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.MediaIndexer;
import com.garbelio.webcam.utils.SensorHub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class ApiHandler extends ArrayHandler {
	/**
	 * One shared "{}" buffer, returned whenever the since argument cannot be parsed.
	 */
	static ByteBuffer emptyJson = Interop.encodeString("{}");
	MediaIndexer directoryCache = new com.garbelio.webcam.utils.MediaIndexer();

	@Override
	public final ByteBuffer getRecordingMethod() {
		int s = AppSettings.getInt(ConfigKey.VideoFormat);
		return Interop.prepareBuffer(4).putInt(s);
	}

	@Override
	public final ByteBuffer getBoolProp(int flag) {
		return Interop.prepareBuffer(4).putInt(
				AppSettings.getBool(SettingLookup.toFlag(flag)) ? 1 : 0);
	}

	@Override
	public final ByteBuffer getSensorJson(String since, String names) {
		// An empty since string means id 0, so SensorHub gets the full history; a non-numeric
		// value such as "abc" returns "{}" instead of throwing.
		long id = 0;
		if (!since.equals("")) {
			try {
				id = Long.parseLong(since);
			} catch (NumberFormatException e) {
				return packBuffer(emptyJson);
			}
		}
		List<String> caps = null;
		// An empty names string leaves caps null; "a,b" becomes the list [a, b].
		if (!names.equals("")) {
			caps = Arrays.asList(names.split(","));
		}
		return packBuffer(Interop.encodeString(SensorHub.toJson(id, caps)));
	}

	@Override
	public final void taskerEvent(String eventId) {
		TaskerReceiver.reportCustomEvent(eventId);
	}

	@Override
	public final ByteBuffer systemTimeMillis() {
		return Interop.prepareBuffer(8).putLong(System.currentTimeMillis());
	}

	@Override
	public final ByteBuffer getDimProp(int index) {
		// Eight bytes are returned: width first, then height.
		Dimensions size = AppSettings.getSize(SettingLookup.toTextSetting(index));
		int x = size.width;
		int y = size.height;
		return Interop.prepareBuffer(8).putInt(x).putInt(y);
	}

	@Override
	public final ByteBuffer getVlcStubImage() {
		try (InputStream video_stream = App.getInstance().getResources()
					.openRawResource(2131034160)) {
			// The buffer is sized from available() at open time, and the loop reads until
			// available() reports 0, moving the position forward by each read count.
			int len = video_stream.available();
			ByteBuffer buf = ByteBuffer.allocate(len);
			while (video_stream.available() > 0) {
				int r = video_stream.read(buf.array(), buf.position(),
						video_stream.available());
				buf.position(buf.position() + r);
			}
			return packBlob(buf);

		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException the caller gets packBlob(null) instead of an exception.
			return packBlob(null);
		}
	}

	@Override
	public final ByteBuffer getStringProp(int field) {
		final ByteBuffer b = Interop.encodeString(
				AppSettings.getString(SettingLookup.toStringSetting(field)));
		// The int prefix counts a trailing zero byte: a 2-byte encoded string gives prefix 3 and a
		// 7-byte buffer (4 + 2 + 1).
		return Interop.prepareBuffer(1 + 4 + b.limit()).putInt(b.limit() + 1)
				.put(b).put((byte) 0);
	}

	@Override
	public final void mtpUpdateVideoDir() {
		// The scan thread is started only when the EnableVideoUpdater flag is on; otherwise the
		// call does nothing.
		if (AppSettings.getBool(FeatureFlag.EnableVideoUpdater)) {
			new Thread(new VideoDirUpdater(this), "UpdateVideoDir").start();
		}
	}

	@Override
	public final void reportAudioSensor(int value) {
		SensorHub.updateValue(1006, value);
	}

	@Override
	public final ByteBuffer getIntProp(int field) {
		return Interop.prepareBuffer(4).putInt(
				AppSettings.getInt(SettingLookup.toNumberSetting(field)));
	}

	@Override
	public final void reportMotionSensor(int value) {
		SensorHub.updateValue(1000, value);
	}
}
