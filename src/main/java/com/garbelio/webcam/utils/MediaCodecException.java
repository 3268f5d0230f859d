/*
 * A checked exception type with no message, cause or extra fields.
 */
package com.garbelio.webcam.utils;

public final class MediaCodecException extends Exception {}
