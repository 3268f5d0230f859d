/*
 * Wraps an HttpURLConnection as a StreamSource. openStream returns the connection's input stream,
 * and close disconnects the connection.
 */
package com.garbelio.webcam.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** A StreamSource over a live HTTP response; a status other than 2xx/304 fails on openStream. */
public final class HttpConnection implements StreamSource {
	private final HttpURLConnection connection;

	public HttpConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public InputStream openStream() throws IOException {
		// HttpURLConnection throws IOException here for error statuses such as 404.
		return connection.getInputStream();
	}

	@Override
	public void close() {
		connection.disconnect();
	}
}
