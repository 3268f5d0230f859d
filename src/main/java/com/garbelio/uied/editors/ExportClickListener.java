/*
 * On click, wraps the UI editor's current config in a fixed sets(CustomInterface(...)) command
 * string and copies it to the clipboard. It then shows a toast confirming the copy and returns
 * true to mark the click handled.
 */
package com.garbelio.uied.editors;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.garbelio.uied.UiEditor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.CheatUtils;

final class ExportClickListener implements OnPreferenceClickListener {
	final UiSettings settings;
	
	ExportClickListener(UiSettings settings) {
		this.settings = settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		UiEditor uiEditor = settings.uiEditor;
		CheatUtils.copyToClipboard(uiEditor, new StringBuilder("ipwcheat:sets(CustomInterface(")
			.append(uiEditor.getConfig())
			.append("))").toString());
		CheatUtils.showToast(uiEditor.getString(R.string.layout_copied));
		return true;
	}
}
