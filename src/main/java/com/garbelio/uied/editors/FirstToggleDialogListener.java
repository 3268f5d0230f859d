package com.garbelio.uied.editors;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class FirstToggleDialogListener implements
	OnClickListener {
	final FirstToggleClickListener parent;
	FirstToggleDialogListener(FirstToggleClickListener parent) {
		this.parent = parent;
	}
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// which is the picked row index in options; refreshSummaries then writes it to the
		// store.
		parent.editor.firstIndex = which;
		parent.editor.refreshSummaries();
	}
}
