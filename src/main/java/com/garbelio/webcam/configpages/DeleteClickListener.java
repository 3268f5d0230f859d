/*
 * Remove-button handler for a script row: it asks for confirmation in an AlertDialog, and only the
 * yes button (ConfirmDeleteClickListener) deletes the script named by scriptName.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.view.View;

import com.garbelio.webcam.R;

final class DeleteClickListener implements View.OnClickListener {

	final ScriptViewBinder owner;
	final String scriptName;

	DeleteClickListener(ScriptViewBinder scriptViewBinder,
			String textRepresentation) {
		this.owner = scriptViewBinder;
		// textRepresentation is the row's text as handed over by ScriptViewBinder, used here as
		// the script name.
		this.scriptName = textRepresentation;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(owner.context).setMessage(R.string.really_delete)
				.setPositiveButton(R.string.yes,
						new ConfirmDeleteClickListener(this))
				.setNegativeButton(R.string.no, new CancelClickListener(this))
				.show();
	}
}
