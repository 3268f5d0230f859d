/*
 * Negative-button handler for the delete confirmation dialog; pressing it only lets the dialog
 * close, and the script is left untouched.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	CancelClickListener(DeleteClickListener deleteClickListener) {
		this.owner = deleteClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
