/*
 * Decodes selectors 162 to 173 from native messages. For each one it reads the arguments from args
 * in order and calls the abstract method that a subclass implements. For getters, it passes the
 * returned buffer to Reply.send along with args. Any other selector returns false, so
 * Interop.onRcvMessage can offer it to another Dispatcher.
 */
package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Settings, sensors and server helpers, selectors 162–173. */
public abstract class ArrayHandler implements Dispatcher {

	public abstract ByteBuffer getRecordingMethod();

	public abstract ByteBuffer getBoolProp(int flag);

	public abstract ByteBuffer getSensorJson(String since, String names);

	public abstract ByteBuffer systemTimeMillis();

	public abstract ByteBuffer getDimProp(int index);

	public abstract ByteBuffer getVlcStubImage();

	public abstract ByteBuffer getStringProp(int field);

	public abstract ByteBuffer getIntProp(int field);

	public abstract void taskerEvent(String name);

	public abstract void mtpUpdateVideoDir();

	public abstract void reportAudioSensor(int value);

	public abstract void reportMotionSensor(int value);

	/** A length followed by the bytes of the buffer. */
	protected final ByteBuffer packBuffer(ByteBuffer body) {
		// Makes the same call as packBlob, so a null body is handled the same way.
		return Reply.packBlob(body);
	}

	/** As packBuffer; null gives a zero length. */
	protected final ByteBuffer packBlob(ByteBuffer body) {
		return Reply.packBlob(body);
	}

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 162: { // GetSensorJSON
			// since is read into a local first, so the two strings are taken in message order:
			// since, then names.
			String since = Interop.readString(args);
			Reply.send(args, getSensorJson(since, Interop.readString(args)));
			return true;
		}
		case 163: // TaskerEvent
			taskerEvent(Interop.readString(args));
			return true;
		case 164: // GetRecordingMethod
			Reply.send(args, getRecordingMethod());
			return true;
		case 165: // SystemTimeMillis
			Reply.send(args, systemTimeMillis());
			return true;
		case 166: // GetBoolProp
			// getInt reads four bytes at the current position in the buffer's byte order, which
			// the Dispatcher contract says is native.
			Reply.send(args, getBoolProp(args.getInt()));
			return true;
		case 167: // GetDimProp
			Reply.send(args, getDimProp(args.getInt()));
			return true;
		case 168: // GetStringProp
			Reply.send(args, getStringProp(args.getInt()));
			return true;
		case 169: // ReportAudioSensor
			// Report and command selectors send no reply; only the getters call Reply.send.
			reportAudioSensor(args.getInt());
			return true;
		case 170: // GetIntProp
			Reply.send(args, getIntProp(args.getInt()));
			return true;
		case 171: // GetVlcStubImage
			Reply.send(args, getVlcStubImage());
			return true;
		case 172: // MtpUpdateVideoDir
			mtpUpdateVideoDir();
			return true;
		case 173: // ReportMotionSensor
			reportMotionSensor(args.getInt());
			return true;
		// Unknown selectors leave args unread, so another dispatcher can still read it from
		// position 0.
		default:
			return false;
		}
	}
}
