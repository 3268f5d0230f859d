/*
 * Decodes selectors 174 to 176 the same way the other handlers do. It offers subclasses two
 * response builders: a length-prefixed body, and a typed form that puts the MIME type first.
 */
package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Location data and the bundled web resources, selectors 174–176. */
public abstract class ExtendedHandler implements Dispatcher {

	public abstract ByteBuffer getLocationDataJson();

	public abstract ByteBuffer getHttpResource(String path);

	public abstract void setLocationPinpoint(int flag);

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isEnabled();

	/** A length followed by the body. */
	protected final ByteBuffer buildResponse(ByteBuffer body) {
		return Reply.packBlob(body);
	}

	/** The MIME type, then the body as in buildResponse; a null body (not found) has length 0. */
	protected final ByteBuffer buildResponse(ByteBuffer body, String mime) {
		// Used for the resource reply, so the native side gets the type together with the bytes.
		return Reply.packTyped(body, mime);
	}

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 174: // GetLocationDataJSON
			Reply.send(args, getLocationDataJson());
			return true;
		case 175: // SetLocationPinpoint
			// Takes a single int flag and sends no reply.
			setLocationPinpoint(args.getInt());
			return true;
		case 176: // GetHttpResource
			// The path string is read from args, and the resource found for it, or null, is sent
			// back. A Route pairs such a path with its raw resource and MIME type.
			Reply.send(args, getHttpResource(Interop.readString(args)));
			return true;
		default:
			return false;
		}
	}
}

