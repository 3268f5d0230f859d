/*
 * A click on the preference opens the dialog, and this same object is the dialog's OK listener, so
 * onClick runs only for OK. Cancel leaves the stored caption untouched.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.EditText;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.data.Control;
import com.garbelio.webcam.data.Store;

/**
 * Edits a control's caption in a text dialog; OK stores it under "caption" and reloads the
 * control.
 */
public final class TextClickListener implements OnPreferenceClickListener, DialogInterface.OnClickListener {
	final DictDialogPref pref;
	final Context context;
	final Store store;
	final Control control;
	final BindingTable options;
	EditText input;

	public TextClickListener(DictDialogPref pref, Context context, Store store, Control control, BindingTable options) {
		this.pref = pref;
		this.context = context;
		this.store = store;
		this.control = control;
		this.options = options;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// A fresh field is made on each click, filled with the stored caption or empty if there is
		// none, and kept in input for onClick to read.
		input = new EditText(context);
		input.setText(store.getString("caption", ""));
		new AlertDialog.Builder(context).setTitle(preference.getTitle()).setView(input)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		store.put("caption", input.getText().toString());
		// The control reloads after the put so it shows the new caption at once.
		control.load(store);
	}
}
