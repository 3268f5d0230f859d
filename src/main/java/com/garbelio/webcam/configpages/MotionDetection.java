/*
 * Builds the detection settings screen in three groups: motion, audio, and a misc group with
 * snapshot retention, an alarm ringtone picker and a help entry. Most entries bind to stored flags
 * or values through createPreference. The ringtone entry takes two steps: its click listener leads
 * to a picker, and onActivityResult stores the picked sound's location and title and refreshes the
 * summary from the stored title.
 */
package com.garbelio.webcam.configpages;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

public class MotionDetection extends IPWPreferenceBase {
    /**
     * Request code matched in onActivityResult to recognise the ringtone picker's reply.
     */
    int ringtoneRequestCode = 1;
    /**
     * Assigned in buildScreen before updateRingtoneSummary first runs.
     */
    Preference ringtonePreference;

    /**
     * Shows the stored ringtone title, or the default label when none is stored.
     */
    private void updateRingtoneSummary() {
        String ringtoneName = AppSettings.getString(TextPreference.MotionRingtoneName);
        if (ringtoneName == null)
            ringtoneName = getString(R.string.cfg_ringtone_default);
        ringtonePreference.setSummary(ringtoneName);
    }

    @Override
    protected final PreferenceScreen buildScreen() {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory motionGroup = new PreferenceCategory(this);
        motionGroup.setTitle(R.string.cfg_motion_aud);
        screen.addPreference(motionGroup);
        motionGroup.addPreference(createPreference(FeatureFlag.MotionDetect, false, R.string.cfg_motion, R.string.cfg_enable_motion));
        motionGroup.addPreference(createPreference(R.string.cfg_snap_sensitivity, R.string.cfg_desc_sensitivity, ConfigKey.MotionAmount,
            new MotionAmountListener(this)));
        motionGroup.addPreference(createPreference(FeatureFlag.MotionRecordVideo, false, R.string.cfg_video_motion, R.string.cfg_enable_video_motion));
        motionGroup.addPreference(createPreference(R.string.delay_until_snap, R.string.desc_until_snap, ConfigKey.MotionTaskerTimeoutSeconds,
            new MotionTaskerTimeoutListener(this)));

        PreferenceCategory audioGroup = new PreferenceCategory(this);
        audioGroup.setTitle(R.string.cfg_audio_detection);
        screen.addPreference(audioGroup);
        audioGroup.addPreference(createPreference(FeatureFlag.AdetDetect, false, 2131099849, -1));
        audioGroup.addPreference(createPreference(2131099735, R.string.desc_until_snap,
            ConfigKey.AdetTaskerTimeoutSeconds, new AdetTaskerTimeoutListener(this)));
        audioGroup.addPreference(createPreference(R.string.cfg_snap_sensitivity, R.string.cfg_desc_sensitivity,
            ConfigKey.AdetAmount, new AdetAmountListener(this)));
        audioGroup.addPreference(createPreference(FeatureFlag.AdetRecordVideo, false, R.string.cfg_video_motion, R.string.cfg_adet_video));

        PreferenceCategory miscGroup = new PreferenceCategory(this);
        miscGroup.setTitle(R.string.cfg_pref_taskerGroup);
        screen.addPreference(miscGroup);

        miscGroup.addPreference(createPreference(R.string.retain_motion_snap_seconds, R.string.retain_motion_snap_seconds_desc,
            ConfigKey.MotionExpirationSeconds, new MotionExpirationListener(this)));
        ringtonePreference = createPreference(R.string.cfg_ringtone, -1, new RingtonePickerClickListener(this));
        // Must come after ringtonePreference is assigned, since it sets that preference's summary.
        updateRingtoneSummary();
        miscGroup.addPreference(ringtonePreference);
        miscGroup.addPreference(createPreference(R.string.cfg_taskerHelp, -1, new InfoDialogClickListener(this)));

        return screen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies with another request code and cancelled picks leave the stored ringtone
        // unchanged.
        if (requestCode != ringtoneRequestCode || resultCode == RESULT_CANCELED)
            return;

        Uri ringtoneUri = (Uri) data.getParcelableExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        String ringtoneName;
        String ringtoneLocation;
        // A null URI clears both stored values, so updateRingtoneSummary falls back to the default
        // label.
        if (ringtoneUri == null) {
            ringtonePreference.setSummary(R.string.cfg_ringtone_default);
            ringtoneName = ringtoneLocation = null;
            AppSettings.setString(TextPreference.MotionRingtone, ringtoneLocation);
            AppSettings.setString(TextPreference.MotionRingtoneName, ringtoneName);
        } else {
            // The title is read from the platform ringtone for the URI, and the URI string is what
            // gets stored as the location.
            Ringtone ringtoneObj = RingtoneManager.getRingtone(this, ringtoneUri);
            ringtoneName = ringtoneObj.getTitle(this);
            ringtoneLocation = ringtoneUri.toString();
            ringtonePreference.setSummary(ringtoneName);
            AppSettings.setString(TextPreference.MotionRingtone, ringtoneLocation);
            AppSettings.setString(TextPreference.MotionRingtoneName, ringtoneName);
        }
        // Re-reads the stored title so the summary matches what was saved in either branch.
        updateRingtoneSummary();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen(buildScreen());
        CheatUtils.setupActionBarRes(this, R.string.cfg_pref_activityTitle);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
