/*
 * Decodes script-hook calls from native. Each selector reads its arguments from args in the order
 * native wrote them and calls the matching abstract method. The two auth calls and the script-URL
 * call copy the returned buffer over args with Reply.send, while event selectors send no reply. A
 * selector outside 191–201 returns false without reading anything.
 */
package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Script hooks: authentication, requests and server events, selectors 191–201. */
public abstract class StringHandler implements Dispatcher {

	public abstract ByteBuffer handleScriptUrl(long connectionId);

	public abstract ByteBuffer basicAuth(long connectionId, String user, String password);

	public abstract ByteBuffer digestAuth(long connectionId, String user, String realm, String nonce,
			String uri, String response, String qop, String nc, String cnonce);

	public abstract void webInitSecurity();

	public abstract void motionTriggered(int value);

	public abstract void photoSaved(String value);

	public abstract void videoRecordingStarted(String path, int mode);

	public abstract void runAllScripts();

	public abstract void audioTriggered(int value);

	public abstract void runRequestHooks(long connectionId);

	public abstract void videoRecordingStopped();

	/**
	 * packCode, packKind and packFlags all produce the same 4-byte int from Reply.packInt; only
	 * the name differs.
	 */
	protected final ByteBuffer packCode(int value) {
		return Reply.packInt(value);
	}

	protected final ByteBuffer packKind(int value) {
		return Reply.packInt(value);
	}

	protected final ByteBuffer packFlags(int value) {
		return Reply.packInt(value);
	}

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 191: { // BasicAuth
			long id = args.getLong();
			String user = Interop.readString(args);
			// The password is read inside the call, after id and user, so the three fields come
			// off args in wire order before the reply overwrites those bytes.
			Reply.send(args, basicAuth(id, user, Interop.readString(args)));
			return true;
		}
		case 192: // PhotoSaved
			photoSaved(Interop.readString(args));
			return true;
		case 193: // WebInitSecurity
			webInitSecurity();
			return true;
		case 194: { // DigestAuth
			long id = args.getLong();
			// Eight strings follow the id: user, realm, nonce, uri, response, qop, nc and cnonce,
			// in the same order as digestAuth's parameters.
			String[] s = new String[8];
			for (int i = 0; i < s.length; i++)
				s[i] = Interop.readString(args);
			Reply.send(args, digestAuth(id, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7]));
			return true;
		}
		case 195: // MotionTriggered
			motionTriggered(args.getInt());
			return true;
		case 196: // HandleScriptUrl
			Reply.send(args, handleScriptUrl(args.getLong()));
			return true;
		case 197: // RunAllScripts
			runAllScripts();
			return true;
		case 198: { // VideoRecordingStarted
			// The path comes before the mode in args, so it is read into a local before getInt.
			String path = Interop.readString(args);
			videoRecordingStarted(path, args.getInt());
			return true;
		}
		case 199: // RunRequestHooks
			runRequestHooks(args.getLong());
			return true;
		case 200: // VideoRecordingStopped
			videoRecordingStopped();
			return true;
		case 201: // AudioTriggered
			audioTriggered(args.getInt());
			return true;
		default:
			return false;
		}
	}
}
