/*
 * Opens a multi-choice dialog over the disable flags, ticking each box whose stored flag is false.
 * Each open reloads all boxes from AppSettings, and InvertedCheckedItemsDialogListener writes
 * toggles back at once with the same inversion, so the positive button only closes the dialog.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class InvertedCheckedItemsDialogOpener implements View.OnClickListener {
    InvertedCheckedItemsDialogOpener(LocalConfiguration configuration, boolean states[], Context context, CharSequence itemLabels[]) {
        localConfiguration = configuration;
        checked = states;
        this.context = context;
        items = itemLabels;
    }

    @Override
    public final void onClick(View view) {
        // checked needs at least featureConfig.size() slots; a flag stored as true shows
        // unchecked, and false shows checked.
        for(int i = 0; i < SettingLookup.featureConfig.size(); i++) {
            boolean states[] = checked;
            boolean flag;
            if(!AppSettings.getBool((FeatureFlag)SettingLookup.featureConfig.get(i, SettingLookup.disableFlagKeys)))
                flag = true;
            else
                flag = false;
            states[i] = flag;
        }

        (new AlertDialog.Builder(context)).setPositiveButton(0x7f060180, null).setMultiChoiceItems(items, checked, new InvertedCheckedItemsDialogListener(this)).show();
    }

    final LocalConfiguration localConfiguration;
    final boolean checked[];
    final Context context;
    final CharSequence items[];
}
