/*
 * Saves each checkbox toggle from the protect-flag dialog straight to AppSettings, so no separate
 * save step is needed.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class CheckedItemsDialogListener implements DialogInterface.OnMultiChoiceClickListener {
    CheckedItemsDialogListener(CheckedItemsDialogOpener checkeditemsdialogopener) {
        parent = checkeditemsdialogopener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        // Negative indices are ignored; row i maps to a FeatureFlag through featureConfig with
        // protectFlagKeys, the same lookup the opener uses to fill the boxes.
        if(i >= 0) {
            FeatureFlag featureflag = (FeatureFlag)SettingLookup.featureConfig.get(i, SettingLookup.protectFlagKeys);
            AppSettings.setBool(featureflag, flag);
        }
    }

    final CheckedItemsDialogOpener parent;
}
