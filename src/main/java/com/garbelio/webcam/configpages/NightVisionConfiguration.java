/*
 * Builds the night-vision settings page: a switch for applying exposure, an exposure-steps setting
 * and a decimal exposure-gain text field. onCreate builds the screen, passes it to initScreen from
 * the base class and then sets the action bar title. Selecting any menu item closes the page.
 */
package com.garbelio.webcam.configpages;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.MenuItem;

import com.garbelio.uied.PreferenceChangeHandler;
import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

public class NightVisionConfiguration extends IPWPreferenceBase {

    @Override
    protected final PreferenceScreen buildScreen() {
        PreferenceManager preferenceManager = getPreferenceManager();
        final PreferenceScreen ps = preferenceManager
                .createPreferenceScreen(this);
        ps.addPreference(createPreference(FeatureFlag.ApplyExposure,
                false, R.string.apply_title,
                R.string.night_vision_summary));
        ps.addPreference(createPreference(R.string.exposure_title, R.string.exposure_summary,
                ConfigKey.ExposureSteps, new ExposureStepsListener(this)));
        TextPreference expgain = TextPreference.ExposureGain;
        final PreferenceUpdater updater = new ExposureGainListener(this);

        // Exposure gain is entered as a decimal number
        final EditTextPreference p = new EditTextPreference(this);
        // The decimal flag lets the keyboard accept a fractional gain such as 1.5, not only whole
        // numbers.
        p.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The field starts with the stored gain as text, so a stored 2.0 shows as "2.0".
        final String value = String.valueOf(AppSettings.getDouble(expgain));
        p.setText(value);

        p.setTitle(R.string.exposuregain_title);
        p.setDialogTitle(R.string.exposuregain_title);
        p.setDialogMessage(R.string.exposuregain_summary);
        // Edits go through a PreferenceChangeHandler built with the same updater that is called
        // below, so later changes and the first display use one update path.
        p.setOnPreferenceChangeListener(new PreferenceChangeHandler(this
                , updater));
        // This runs once before the field is added, so the field reflects the stored gain from the
        // start. The -1 and empty string arguments are passed as they stand.
        updater.updatePreference(p, AppSettings.getDouble(expgain), -1, "", true);
        ps.addPreference(p);
        return ps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PreferenceScreen prefscreen = buildScreen();
        initScreen(prefscreen);
        CheatUtils.setupActionBarRes(this, R.string.night_vision_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the action bar's up button, ends the activity and is reported as
        // handled.
        finish();
        return true;
    }
}
