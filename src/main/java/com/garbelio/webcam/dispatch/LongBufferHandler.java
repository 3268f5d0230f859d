/*
 * Decodes selectors 151 to 161 into calls that create, feed, flush and destroy the encoders.
 * Channel ids arrive as 8-byte longs and sizes as 4-byte ints. Getters return a buffer that is
 * sent back through Reply.send with args. The four pack helpers all call Reply.packInt and differ
 * only in name.
 */
package com.garbelio.webcam.dispatch;

import java.nio.ByteBuffer;

/** Hardware video and AAC encoders, selectors 151–161. */
public abstract class LongBufferHandler implements Dispatcher {

	public abstract ByteBuffer createAvcEncoder(int y, int x);

	public abstract ByteBuffer aacGetBufferSize(long channel);

	public abstract ByteBuffer aacDataReady(long channel, int bytes, long timestamp);

	public abstract ByteBuffer getLibPath();

	public abstract ByteBuffer createAacEncoder(long channel);

	public abstract void forceVideoKeyframe();

	public abstract void avcDataReady(long timestamp, int x, int y);

	public abstract void aacFlushBuffers(long channel);

	public abstract void avcFlushBuffers();

	public abstract void destroyAvcEncoder();

	public abstract void destroyAacEncoder(long channel);

	/**
	 * packIndex, packCount, packOffset and packLength produce identical replies, so the choice
	 * only documents what the int means.
	 */
	protected final ByteBuffer packIndex(int value) {
		return Reply.packInt(value);
	}

	protected final ByteBuffer packCount(int value) {
		return Reply.packInt(value);
	}

	protected final ByteBuffer packOffset(int value) {
		return Reply.packInt(value);
	}

	protected final ByteBuffer packLength(int value) {
		return Reply.packInt(value);
	}

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 151: // ForceVideoKeyframe
			forceVideoKeyframe();
			return true;
		case 152: // GetLibPath
			Reply.send(args, getLibPath());
			return true;
		case 153: { // CreateAvcEncoder
			// The message carries y before x, and createAvcEncoder takes them in that same order.
			int y = args.getInt();
			Reply.send(args, createAvcEncoder(y, args.getInt()));
			return true;
		}
		case 154: // AacGetBufferSize
			// The channel is an 8-byte long, and a message shorter than that makes getLong throw
			// BufferUnderflowException.
			Reply.send(args, aacGetBufferSize(args.getLong()));
			return true;
		case 155: // AacFlushBuffers
			aacFlushBuffers(args.getLong());
			return true;
		case 156: // AvcFlushBuffers
			avcFlushBuffers();
			return true;
		case 157: { // AacDataReady
			// The layout is an 8-byte channel, a 4-byte byte count and an 8-byte timestamp, 20
			// bytes in all.
			long channel = args.getLong();
			int bytes = args.getInt();
			Reply.send(args, aacDataReady(channel, bytes, args.getLong()));
			return true;
		}
		case 158: // CreateAacEncoder
			Reply.send(args, createAacEncoder(args.getLong()));
			return true;
		case 159: // DestroyAacEncoder
			destroyAacEncoder(args.getLong());
			return true;
		case 160: { // AvcDataReady
			// Here the 8-byte timestamp comes first, then the ints x and y, 16 bytes in all.
			long timestamp = args.getLong();
			int x = args.getInt();
			avcDataReady(timestamp, x, args.getInt());
			return true;
		}
		case 161: // DestroyAvcEncoder
			destroyAvcEncoder();
			return true;
		default:
			return false;
		}
	}
}
