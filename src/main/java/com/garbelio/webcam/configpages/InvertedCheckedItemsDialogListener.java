/*
 * Saves each toggle from the disable-flag dialog, storing the opposite of the checkbox, since the
 * stored flags hold the disabled state while a ticked box stands for not disabled.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class InvertedCheckedItemsDialogListener implements DialogInterface.OnMultiChoiceClickListener {
    InvertedCheckedItemsDialogListener(InvertedCheckedItemsDialogOpener invertedcheckeditemsdialogopener) {
        parent = invertedcheckeditemsdialogopener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        if(i >= 0) {
            FeatureFlag featureflag = (FeatureFlag)SettingLookup.featureConfig.get(i, SettingLookup.disableFlagKeys);
            boolean disabled;
            // Checking a box stores false and unchecking stores true; negative indices are
            // skipped.
            if(!flag)
                disabled = true;
            else
                disabled = false;
            AppSettings.setBool(featureflag, disabled);
        }
    }

    final InvertedCheckedItemsDialogOpener parent;
}
