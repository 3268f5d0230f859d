/*
 * Forwards each click, whatever the view, to the owner's restoreBrightness.
 */
package com.garbelio.webcam;

import android.view.View;

/** A tap on the fade overlay brings the screen back. */
final class OverlayClickListener implements View.OnClickListener {
	final Rolling owner;

	OverlayClickListener(Rolling r) {
		this.owner = r;
	}

	@Override
	public final void onClick(View v) {
		owner.restoreBrightness();
	}
}
