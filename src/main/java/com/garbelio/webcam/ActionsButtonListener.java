/*
 * Keeps actions parallel to the shown names. Rows without a name are skipped, so with named rows 0
 * and 2 and an unnamed row 1, item 1 runs row 2's action. The list is rebuilt on each click to
 * match the dialog just shown.
 */
package com.garbelio.webcam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The first bottom button: starts intent1 when the caller gave one, else offers the named
 * actions of the action table and runs the chosen one.
 */
final class ActionsButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final Rolling owner;
	final List<Integer> actions = new ArrayList<Integer>();

	ActionsButtonListener(Rolling r) {
		this.owner = r;
	}

	@Override
	public final void onClick(View v) {
		// With intent1 set, no dialog is shown.
		if (owner.intent1 != null) {
			owner.startActivity(owner.intent1);
			return;
		}
		actions.clear();
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < owner.actionTable.size(); row++) {
			Integer name = (Integer) owner.actionTable.get(row, Rolling.firstKeyType);
			if (name != null) {
				names.add(owner.getString(name));
				actions.add((Integer) owner.actionTable.get(row, Rolling.integerType));
			}
		}
		new AlertDialog.Builder(owner).setTitle(R.string.actions)
				.setItems(names.toArray(new String[0]), this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.handleAction(actions.get(which));
	}
}
