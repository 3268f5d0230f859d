/*
 * Stand-in for the Google Mobile Ads banner size (see AdView: no ad service is rebuilt).
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
