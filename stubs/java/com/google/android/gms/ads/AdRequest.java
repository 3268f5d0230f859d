/*
 * Stand-in for the Google Mobile Ads request (see AdView: no ad service is rebuilt).
 */
package com.google.android.gms.ads;

public final class AdRequest {
	AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
