/*
 * Holds the path of a saved photo for scripts.
 */
package com.garbelio.webcam.script;

/** Payload of the photoSaved event. */
public final class RecordedFile {
	public final String path;

	public RecordedFile(String path) {
		this.path = path;
	}
}
