/*
 * Pairs a timestamp with a position, tied to the MediaIndexer given at construction.
 */
package com.garbelio.webcam.utils;

final class PendingFrame {
	public long timestamp;
	public int position;
	final MediaIndexer owner;
	public PendingFrame(MediaIndexer mediaIndexer, long timestamp, int position)
	{
		owner = mediaIndexer;
		this.timestamp = timestamp;
		this.position = position;
	}
}
