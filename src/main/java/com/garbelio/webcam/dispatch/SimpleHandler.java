/*
 * Maps selector 208 to a reply from getBuffer and 209 to a reply from getHeader, both written over
 * args. Selector 210 calls reset and sends no reply, and any other selector returns false with
 * args unread.
 */
package com.garbelio.webcam.dispatch;

import java.nio.ByteBuffer;

/** Cloud streaming start, stop and configuration, selectors 208–210. */
public abstract class SimpleHandler implements Dispatcher {

	public abstract ByteBuffer getBuffer();

	public abstract ByteBuffer getHeader();

	public abstract void reset();

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 208: // StartIvideon
			Reply.send(args, getBuffer());
			return true;
		case 209: // StopIvideon
			Reply.send(args, getHeader());
			return true;
		case 210: // RequestIvideonConfiguration
			reset();
			return true;
		default:
			return false;
		}
	}
}
