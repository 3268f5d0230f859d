/*
 * Builds the dialog anew on each click; each button is a DialogIndexClickListener carrying its
 * action number for the owner.
 */
package com.garbelio.webcam;

import android.app.AlertDialog;
import android.view.View;

/**
 * The second bottom button: starts intent2 when the caller gave one, else asks whether to stop
 * the server (action 1) or keep it running in the background (action 2).
 */
final class StopButtonListener implements View.OnClickListener {
	final Rolling owner;

	StopButtonListener(Rolling r) {
		this.owner = r;
	}

	@Override
	public final void onClick(View v) {
		if (owner.intent2 != null) {
			owner.startActivity(owner.intent2);
			// With intent2 set, the click returns here and no dialog is built.
			return;
		}
		new AlertDialog.Builder(owner).setTitle(R.string.stop_camera)
				.setPositiveButton(R.string.stopbtn, new DialogIndexClickListener(owner, 1))
				.setNegativeButton(R.string.backgroundbtn, new DialogIndexClickListener(owner, 2))
				.show();
	}
}
