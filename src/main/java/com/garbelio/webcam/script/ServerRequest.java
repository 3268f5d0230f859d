/*
 * Reads one request's path, method, query, remote address and headers from native by connection
 * id. Each value goes into a fixed-size byte array that is then read up to its first zero byte.
 * close only sets the flag that ServerResponse checks and does not call native.
 */
package com.garbelio.webcam.script;

import com.garbelio.webcam.Interop;

/** Payload of the request event: read access to one HTTP request of the native server. */
public class ServerRequest {
	public final long connection;
	protected boolean closed;

	public ServerRequest(long connection) {
		this.connection = connection;
	}

	public String getPath() {
		byte[] b = new byte[4096];
		Interop.requestGetPath(connection, b, b.length);
		return Interop.readStringToNull(b);
	}

	public String getMethod() {
		byte[] b = new byte[64];
		Interop.requestGetMethod(connection, b, b.length);
		return Interop.readStringToNull(b);
	}

	public String getQuery() {
		byte[] b = new byte[4096];
		Interop.requestGetQuery(connection, b, b.length);
		return Interop.readStringToNull(b);
	}

	public String getRemoteAddr() {
		byte[] b = new byte[256];
		Interop.requestGetRemoteAddr(connection, b, b.length);
		return Interop.readStringToNull(b);
	}

	/** Header number index as {name, value}, or null past the last header. */
	public String[] getHeader(int index) {
		byte[] name = new byte[256];
		byte[] value = new byte[4096];
		// To list all headers, call with 0, 1, 2 and so on until null comes back. Names get a
		// 256-byte buffer and values a 4096-byte one.
		if (Interop.requestHeaderAccessIndex(connection, index, name, name.length, value, value.length) == 0) {
			return null;
		}
		return new String[] { Interop.readStringToNull(name), Interop.readStringToNull(value) };
	}

	public long getRequestId() {
		return Interop.getRequestId(connection);
	}

	public void setRequestId(long requestId) {
		Interop.changeRequestId(connection, requestId);
	}

	public void close() {
		closed = true;
	}
}
