/*
 * Extends Closeable, so a source can sit in try-with-resources, and close runs after the body is
 * read.
 */
package com.garbelio.webcam.utils;

import java.io.IOException;
import java.io.InputStream;

/** A response body from HttpCache: a cached file or the live connection. */
public interface StreamSource extends java.io.Closeable {
	InputStream openStream() throws IOException;

	void close() throws IOException;
}
