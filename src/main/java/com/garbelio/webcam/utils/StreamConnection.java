/*
 * Wraps an open stream. openStream hands back the same stream on every call, and close closes it
 * for every holder.
 */
package com.garbelio.webcam.utils;

import java.io.IOException;
import java.io.InputStream;

/** A StreamSource over an already open stream (a cached body). */
public final class StreamConnection implements StreamSource {
	private final InputStream stream;

	public StreamConnection(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public InputStream openStream() {
		return stream;
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
}
