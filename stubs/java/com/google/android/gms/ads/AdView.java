/*
 * Stand-in for the Google Mobile Ads banner view. No ad service is rebuilt: the view shows
 * nothing, loads nothing and makes no network call. Only the members the app calls exist.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** Takes no room: no ad is shown. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always zero in this stub, whereas the real banner view measures to the height
		// of its ad.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/** Shows no ad. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
