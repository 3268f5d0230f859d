/*
 * Adds writing to a request. write sends raw response bytes on the connection, and sendResult
 * answers a request later by its id.
 */
package com.garbelio.webcam.script;

import com.garbelio.webcam.Interop;

/**
 * Handed to the script handler registered for a script URL. requestPath is the key into
 * PluginScript.requestHandlers; the handler answers with write()/sendResult().
 */
public final class ServerResponse extends ServerRequest {
	public final String requestPath;

	public ServerResponse(long connection) {
		super(connection);
		// The path is fetched once at construction and kept.
		this.requestPath = getPath();
	}

	/** Writes raw HTTP response bytes (status line, headers and body) to the connection. */
	public int write(String data) {
		// After close, write returns -1 and sends nothing.
		if (closed) {
			return -1;
		}
		byte[] b = data.getBytes();
		return Interop.webWriteHttpResponse(connection, b, b.length);
	}

	/** Answers a request whose id was kept with getRequestId(), after this response closed. */
	public static void sendResult(long requestId, long client, String data) {
		byte[] b = data.getBytes();
		Interop.sendDynResult(requestId, client, b, b.length);
	}
}
