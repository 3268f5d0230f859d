/*
 * Turns audio calls from native into calls on the abstract methods. dispatch picks the call by
 * selector and reads its arguments from args in wire order. For the buffer-size query it writes
 * the answer back into the same array through Reply.send.
 */
package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Audio from and to the web clients, selectors 203–207. */
public abstract class LongHandler implements Dispatcher {

	public abstract ByteBuffer getSoundBufferSize();

	public abstract void setAudioRecording(int value);

	public abstract void audioStart(long channel);

	public abstract void audioIn(long channel, ByteBuffer frame);

	public abstract void audioEnd(long channel);

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 203: { // AudioIn
			long channel = args.getLong();
			// The channel must be read first, because it comes before the frame bytes in args.
			audioIn(channel, Interop.readBytes(args));
			return true;
		}
		case 204: // GetSoundBufferSize
			Reply.send(args, getSoundBufferSize());
			return true;
		case 205: // AudioStart
			audioStart(args.getLong());
			return true;
		case 206: // AudioEnd
			audioEnd(args.getLong());
			return true;
		case 207: // AudioRecording
			setAudioRecording(args.getInt());
			return true;
		default:
			return false;
		}
	}
}
