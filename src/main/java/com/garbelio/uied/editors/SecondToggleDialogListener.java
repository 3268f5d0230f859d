/*
 * Stores the row picked in the second-value dialog as the editor's secondIndex and calls
 * refreshSummaries, which writes the value to the store and updates both summaries.
 */
package com.garbelio.uied.editors;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class SecondToggleDialogListener implements
	OnClickListener {
	final SecondToggleClickListener parent;
	
	SecondToggleDialogListener(SecondToggleClickListener parent) {
		this.parent = parent;
	}
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		parent.editor.secondIndex = which;
		parent.editor.refreshSummaries();
	}
}
