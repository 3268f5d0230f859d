/*
 * Handles a tap on a list dialog item by showing, in a new alert dialog with one OK button, the
 * string the table binds to that item.
 */
package com.garbelio.webcam;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;

final class DialogItemListener implements DialogInterface.OnClickListener {
	final CameraDescriptor key;
	final BindingTable helper;
	final Configuration context;
	
	DialogItemListener(Configuration configuration, BindingTable helper, CameraDescriptor key) {
		this.context = configuration;
		this.helper = helper;
		this.key = key;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// The tapped position i selects the row, and the cast requires that column to hold
		// strings.
		final String answer = (String) this.helper.get(i, this.key);
		new AlertDialog.Builder(this.context).setMessage(answer)
			.setPositiveButton(R.string.ok, new DismissListener(this)).create().show();
	}
}
