/*
 * Packs the ints, blobs and typed blobs that handlers return, and copies a finished reply over the
 * argument array.
 */
package com.garbelio.webcam.dispatch;

import android.util.Log;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/**
 * Packing shared by the handler bases. A reply travels back to native in the byte[] that carried
 * the arguments, written from index 0; its bytes are the reply buffer's array from its offset up
 * to its limit, whatever its position.
 */
final class Reply {
	private Reply() {
	}

	static void send(ByteBuffer args, ByteBuffer reply) {
		if (reply == null)
			return;
		int len = reply.limit();
		// Nothing is written when args has no backing array or is shorter than the reply, so
		// native keeps the argument bytes as they were.
		if (args == null || !args.hasArray() || args.array().length < len) {
			Log.w("IPWebcam", "reply of " + len + " bytes does not fit the native buffer");
			return;
		}
		System.arraycopy(reply.array(), reply.arrayOffset(), args.array(), 0, len);
	}

	static ByteBuffer packInt(int value) {
		return Interop.prepareBuffer(4).putInt(value);
	}

	/** A length (0 for null) followed by the bytes. */
	static ByteBuffer packBlob(ByteBuffer body) {
		// Example: a 3-byte body gives a 7-byte buffer, the length 3 and then the bytes; null
		// gives only the length 0.
		int len = body == null ? 0 : body.limit();
		ByteBuffer out = Interop.prepareBuffer(4 + len).putInt(len);
		if (body != null)
			out.put(body.array(), body.arrayOffset(), len);
		return out;
	}

	/** The MIME type as a string, then the body as a blob. */
	static ByteBuffer packTyped(ByteBuffer body, String mime) {
		ByteBuffer type = Interop.encodeString(mime);
		ByteBuffer blob = packBlob(body);
		// The layout is the type's length, the type's bytes, then the blob with its own length
		// prefix.
		return Interop.prepareBuffer(4 + type.limit() + blob.limit()).putInt(type.limit())
				.put(type.array(), type.arrayOffset(), type.limit())
				.put(blob.array(), 0, blob.limit());
	}
}
