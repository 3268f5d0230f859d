/*
 * Opens a multi-choice dialog of feature flags: each open first reloads every box from
 * AppSettings, then shows the labels with a CheckedItemsDialogListener that writes each toggle
 * back at once, so the positive button only closes the dialog.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class CheckedItemsDialogOpener implements View.OnClickListener {
	CheckedItemsDialogOpener(LocalConfiguration configuration, boolean[] states, Context context,
			CharSequence itemLabels[]) {
		localConfiguration = configuration;
		checked = states;
		this.context = context;
		items = itemLabels;
	}

	@Override
	public final void onClick(View view) {
		// checked needs at least featureConfig.size() slots or this write throws; reloading on
		// every open keeps the boxes in step with settings changed elsewhere.
		for (int i = 0; i < SettingLookup.featureConfig.size(); i++) {
			FeatureFlag flag = (FeatureFlag) SettingLookup.featureConfig.get(i,
					SettingLookup.protectFlagKeys);
			checked[i] = AppSettings.getBool(flag);
		}

		(new AlertDialog.Builder(context)).setPositiveButton(0x7f060180, null)
				.setMultiChoiceItems(items, checked,
						new CheckedItemsDialogListener(this)).show();
	}

	final LocalConfiguration localConfiguration;
	final boolean[] checked;
	final Context context;
	final CharSequence[] items;

}
