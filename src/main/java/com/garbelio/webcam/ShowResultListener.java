/*
 * Keeps the activity it closes; the clicked view is ignored, and finish() ends the screen.
 */
package com.garbelio.webcam;

import android.view.View;

/** The OK button under the cheat results closes the screen. */
final class ShowResultListener implements View.OnClickListener {
	final QRCheatActivity owner;

	ShowResultListener(QRCheatActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
