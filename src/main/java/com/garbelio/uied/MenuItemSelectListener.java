package com.garbelio.uied;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.settings.SettingsEditor;

/**
 * Stores the chosen menu action in the control. A row without an action goes on to the camera
 * setting list.
 */
final class MenuItemSelectListener implements OnClickListener {
	final ShowMenuRunnable parent;
	final BindingTable chooser;
	final CameraDescriptor labelColumn;
	final CameraDescriptor actionColumn;
	final SettingsEditor editor;
	final Runnable next;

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
		String action = (String) chooser.valueAt(item, actionColumn);
		if (action == null) {
			next.run();
			return;
		}
		editor.put("action", action);
		parent.settings.commit(editor);
	}
}
