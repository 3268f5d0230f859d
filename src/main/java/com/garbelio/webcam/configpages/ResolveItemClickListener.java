/*
 * Handles a pick from the activity chooser dialog. It takes the ResolveInfo stored in the chosen
 * table row, launches that exact activity with the token attached, and closes the dialog.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.garbelio.table.BindingTable;

final class ResolveItemClickListener implements AdapterView.OnItemClickListener {
	final ScriptConfiguration.JsInterface jsInterface;
	final BindingTable adapter;
	final String token;
	final AlertDialog dialog;

	ResolveItemClickListener(ScriptConfiguration.JsInterface jsInterface, BindingTable adapter,
			String token, AlertDialog dialog) {
		this.jsInterface = jsInterface;
		this.adapter = adapter;
		this.token = token;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same BindingTable that fills the list, so the table row and the
		// list item line up.
		ResolveInfo info = (ResolveInfo) adapter.get(position, jsInterface.configuration.infoColumn);
        Intent intent = new Intent("android.intent.action.MAIN")
                .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .putExtra("com.garbelio.fileworks.TOKEN", token);
		// Request code 1 identifies this launch when the result comes back to the configuration
		// screen.
		jsInterface.configuration.startActivityForResult(intent, 1);
        dialog.dismiss();
	}

}
