/*
 * Checked exception from WavAudioPlayer whose message names the header problem.
 */
package com.garbelio.webcam.utils;

/** A browser audio stream whose WAV header can't be played. */
public class WavFormatException extends Exception {
	public WavFormatException(String message) {
		super(message);
	}
}
