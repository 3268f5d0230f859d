package com.garbelio.uied.editors;

import android.content.Context;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Opens the same choice dialog as the first-value entry, over the editor's options table. The
 * picked row goes to a SecondToggleDialogListener, which sets secondIndex and calls
 * refreshSummaries. It returns true, so the click counts as handled.
 */
final class SecondToggleClickListener implements OnPreferenceClickListener {
	final Context context;
	final ToggleControlEditor editor;
	
	SecondToggleClickListener(ToggleControlEditor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		ToggleControlEditor.createChoiceDialog(context, editor.options, new SecondToggleDialogListener(this)).show();				
		return true;
	}
}
