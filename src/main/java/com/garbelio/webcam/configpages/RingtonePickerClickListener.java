/*
 * Launches the system ringtone picker for the MotionRingtone setting, preselecting the stored
 * ringtone when one exists. The choice comes back to MotionDetection's activity result under its
 * ringtoneRequestCode.
 */
package com.garbelio.webcam.configpages;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class RingtonePickerClickListener implements Preference.OnPreferenceClickListener {
    RingtonePickerClickListener(MotionDetection motiondetection) {
        motionDetection = motiondetection;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Uri uri = null;
        String location = AppSettings.getString(TextPreference.MotionRingtone);
        // A null setting leaves uri null, so the picker opens with nothing preselected.
        if(location != null)
            uri = Uri.parse(location);
        // TYPE_ALL lists ringtones, notifications and alarms, with a silent option.
        Intent intent = (new Intent("android.intent.action.RINGTONE_PICKER")).putExtra("android.intent.extra.ringtone.SHOW_SILENT", true).putExtra("android.intent.extra.ringtone.TITLE", 0x7f06018c).putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_ALL);
        if(uri != null)
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
        // ringtoneRequestCode lets MotionDetection tell this result apart from its other activity
        // results; this listener itself saves nothing.
        motionDetection.startActivityForResult(intent, motionDetection.ringtoneRequestCode);
        // true marks the click as handled.
        return true;
    }

    final MotionDetection motionDetection;
}
