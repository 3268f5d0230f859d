/*
 * An immutable record whose public final fields are set once by the constructor. Nothing checks
 * them for null.
 */
package com.garbelio.webcam.control;

/** A bundled web resource: the request path, its raw resource id and its MIME type. */
public final class Route {
	public final String path;
	public final int resourceId;
	public final String mimeType;

	public Route(String path, int resourceId, String mimeType) {
		this.path = path;
		this.resourceId = resourceId;
		this.mimeType = mimeType;
	}
}
