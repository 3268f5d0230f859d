/*
 * Binds script installer rows. The installer's removeMarker and downloadMarker objects decide
 * whether a view is shown or hidden. A row layout gets download and remove button listeners that
 * carry its text as the script name.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.garbelio.webcam.R;

final class ScriptViewBinder implements SimpleAdapter.ViewBinder {
	final ScriptInstaller installer;
	final Context context;
	final String scriptName;

	ScriptViewBinder(ScriptInstaller i, Context context, String scriptName) {
		this.installer = i;
		this.context = context;
		this.scriptName = scriptName;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// The markers are compared with ==, so only those exact marker objects match, never an
		// equal copy.
		if(data == installer.removeMarker) {
			view.setVisibility(View.VISIBLE);
			return true;
		} else if(data == installer.downloadMarker) {
			view.setVisibility(View.GONE);
			return true;
		}
		if (LinearLayout.class.isAssignableFrom(view.getClass())) {
			View downloadButton = view
					.findViewById(R.id.downloadAndInstallButton);
			downloadButton
					.setOnClickListener(new ScriptDownloadClickListener(this, textRepresentation));
			View deleteButton = view
					.findViewById(R.id.removeButton);
			deleteButton
					.setOnClickListener(new DeleteClickListener(this, textRepresentation));
			return true;
		}
		// Any other view falls back to the adapter's default binding.
		return false;
	}
}
