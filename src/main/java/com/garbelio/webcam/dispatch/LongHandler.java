package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Audio from and to the web clients, selectors 203–207. */
public abstract class LongHandler implements Dispatcher {

	public abstract ByteBuffer getBuffer();

	public abstract void setSize(int value);

	public abstract void setTimestamp(long channel);

	public abstract void writeRecord(long channel, ByteBuffer frame);

	public abstract void removeRecord(long channel);

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 203: { // AudioIn
			long channel = args.getLong();
			writeRecord(channel, Interop.readBytes(args));
			return true;
		}
		case 204: // GetSoundBufferSize
			Reply.send(args, getBuffer());
			return true;
		case 205: // AudioStart
			setTimestamp(args.getLong());
			return true;
		case 206: // AudioEnd
			removeRecord(args.getLong());
			return true;
		case 207: // AudioRecording
			setSize(args.getInt());
			return true;
		default:
			return false;
		}
	}
}
