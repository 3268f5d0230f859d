package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Settings, sensors and server helpers, selectors 162–173. */
public abstract class ArrayHandler implements Dispatcher {

	public abstract ByteBuffer getBuffer();

	public abstract ByteBuffer getItem(int flag);

	public abstract ByteBuffer getPair(String since, String names);

	public abstract ByteBuffer getAll();

	public abstract ByteBuffer getIndexed(int index);

	public abstract ByteBuffer getSummary();

	public abstract ByteBuffer getSlot(int field);

	public abstract ByteBuffer getSpan(int field);

	public abstract void setName(String name);

	public abstract void reset();

	public abstract void clearSlot(int value);

	public abstract void setFlag(int value);

	/** A length followed by the bytes of the buffer. */
	protected final ByteBuffer packBuffer(ByteBuffer body) {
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
			String since = Interop.readString(args);
			Reply.send(args, getPair(since, Interop.readString(args)));
			return true;
		}
		case 163: // TaskerEvent
			setName(Interop.readString(args));
			return true;
		case 164: // GetRecordingMethod
			Reply.send(args, getBuffer());
			return true;
		case 165: // SystemTimeMillis
			Reply.send(args, getAll());
			return true;
		case 166: // GetBoolProp
			Reply.send(args, getItem(args.getInt()));
			return true;
		case 167: // GetDimProp
			Reply.send(args, getIndexed(args.getInt()));
			return true;
		case 168: // GetStringProp
			Reply.send(args, getSlot(args.getInt()));
			return true;
		case 169: // ReportAudioSensor
			clearSlot(args.getInt());
			return true;
		case 170: // GetIntProp
			Reply.send(args, getSpan(args.getInt()));
			return true;
		case 171: // GetVlcStubImage
			Reply.send(args, getSummary());
			return true;
		case 172: // MtpUpdateVideoDir
			reset();
			return true;
		case 173: // ReportMotionSensor
			setFlag(args.getInt());
			return true;
		default:
			return false;
		}
	}
}
