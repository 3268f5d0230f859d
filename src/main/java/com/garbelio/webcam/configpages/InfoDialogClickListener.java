/*
 * Shows an information alert with a title, message and one button when its preference is tapped,
 * using MotionDetection as the dialog's context.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.preference.Preference;

final class InfoDialogClickListener implements Preference.OnPreferenceClickListener {
    InfoDialogClickListener(MotionDetection motiondetection) {
        motionDetection = motiondetection;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        (new AlertDialog.Builder(motionDetection)).setTitle(0x7f060155).setMessage(0x7f060156).setPositiveButton(0x7f060180, new InfoDialogDismissListener(this)).show();
        // false lets the preference's default click handling continue.
        return false;
    }

    final MotionDetection motionDetection;
}
