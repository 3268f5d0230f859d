/*
 * Opens a choice dialog over the editor's options table. The picked row goes to a
 * FirstToggleDialogListener, which sets firstIndex and calls refreshSummaries to write the value
 * to the store. In ToggleControlEditor, the editor and the context are the same activity.
 */
package com.garbelio.uied.editors;

import android.content.Context;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class FirstToggleClickListener implements
		OnPreferenceClickListener {
	final Context context;
	final ToggleControlEditor editor;
	FirstToggleClickListener(ToggleControlEditor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		ToggleControlEditor.createChoiceDialog(context, editor.options, new FirstToggleDialogListener(this)).show();				
		return true;
	}
}
