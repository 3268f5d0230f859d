/*
 * Codec input slot: buffer index, the buffer, a staging array and the usable size.
 */
package com.garbelio.webcam.utils;

import java.nio.ByteBuffer;

public final class VideoFrame {
	public byte[] data;
	public int index;
	public ByteBuffer buffer;
	public int size;
}
