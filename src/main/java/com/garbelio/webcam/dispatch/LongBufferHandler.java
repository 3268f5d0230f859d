package com.garbelio.webcam.dispatch;

import java.nio.ByteBuffer;

/** Hardware video and AAC encoders, selectors 151–161. */
public abstract class LongBufferHandler implements Dispatcher {

	public abstract ByteBuffer getRange(int y, int x);

	public abstract ByteBuffer getRecord(long channel);

	public abstract ByteBuffer getSlice(long channel, int bytes, long timestamp);

	public abstract ByteBuffer getBuffer();

	public abstract ByteBuffer getEntry(long channel);

	public abstract void clear();

	public abstract void setRange(long timestamp, int x, int y);

	public abstract void setOffset(long channel);

	public abstract void reset();

	public abstract void close();

	public abstract void deleteEntry(long channel);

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
			clear();
			return true;
		case 152: // GetLibPath
			Reply.send(args, getBuffer());
			return true;
		case 153: { // CreateAvcEncoder
			int y = args.getInt();
			Reply.send(args, getRange(y, args.getInt()));
			return true;
		}
		case 154: // AacGetBufferSize
			Reply.send(args, getRecord(args.getLong()));
			return true;
		case 155: // AacFlushBuffers
			setOffset(args.getLong());
			return true;
		case 156: // AvcFlushBuffers
			reset();
			return true;
		case 157: { // AacDataReady
			long channel = args.getLong();
			int bytes = args.getInt();
			Reply.send(args, getSlice(channel, bytes, args.getLong()));
			return true;
		}
		case 158: // CreateAacEncoder
			Reply.send(args, getEntry(args.getLong()));
			return true;
		case 159: // DestroyAacEncoder
			deleteEntry(args.getLong());
			return true;
		case 160: { // AvcDataReady
			long timestamp = args.getLong();
			int x = args.getInt();
			setRange(timestamp, x, args.getInt());
			return true;
		}
		case 161: // DestroyAvcEncoder
			close();
			return true;
		default:
			return false;
		}
	}
}
