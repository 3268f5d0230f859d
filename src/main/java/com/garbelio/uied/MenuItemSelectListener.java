/*
 * Handles both the menu list and the OK button of the event-name dialog in one onClick.
 * BUTTON_POSITIVE is negative, so it can't clash with a list index. A row with an action stores
 * that action and commits it, while a row without one hands over to next. The event-name row waits
 * for OK and keeps the text field in input so that click can read it.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.settings.SettingsEditor;

/**
 * Stores the chosen menu action in the control. A row without an action goes on to the camera
 * setting list; the automation row first asks for the event name in a text dialog.
 */
final class MenuItemSelectListener implements OnClickListener {
	final ShowMenuRunnable parent;
	final BindingTable chooser;
	final CameraDescriptor labelColumn;
	final CameraDescriptor actionColumn;
	final SettingsEditor editor;
	final Runnable next;
	EditText input;

	MenuItemSelectListener(ShowMenuRunnable parent, BindingTable chooser, CameraDescriptor labelColumn,
			CameraDescriptor actionColumn, SettingsEditor editor, Runnable next) {
		this.parent = parent;
		this.chooser = chooser;
		this.labelColumn = labelColumn;
		this.actionColumn = actionColumn;
		this.editor = editor;
		this.next = next;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		if (item == DialogInterface.BUTTON_POSITIVE) {
			// OK in the event name dialog: a press of the control reports this event.
			editor.put("tasker_action", input.getText().toString());
			parent.settings.commit(editor);
			return;
		}
		String action = (String) chooser.valueAt(item, actionColumn);
		if (action == null) {
			next.run();
			return;
		}
		editor.put("action", action);
		if (action.equals("tasker")) {
			input = new EditText(parent.context);
			new AlertDialog.Builder(parent.context).setTitle(R.string.tasker).setView(input)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, null).show();
			// Nothing is committed yet. Cancel has no listener, so backing out leaves the
			// control's settings as they were.
			return;
		}
		parent.settings.commit(editor);
	}
}
