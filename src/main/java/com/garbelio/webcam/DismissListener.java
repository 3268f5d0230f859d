/*
 * OK-button listener for the answer dialog; it does nothing, because an alert dialog closes itself
 * when a button is pressed.
 */
package com.garbelio.webcam;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final DialogItemListener parent;

	DismissListener(DialogItemListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
