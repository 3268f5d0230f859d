/*
 * Builds the power settings page in two categories. The idle category holds an inactivity timeout
 * and switches that disable the camera and the screen when inactive. The extreme power category
 * holds keep-awake and shallow-sleep switches. onCreate builds the screen, passes it to initScreen
 * and sets the action bar title. Every menu item closes the page.
 */
package com.garbelio.webcam.configpages;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;

public class PowerConfiguration extends IPWPreferenceBase
{
	
	@Override
	protected final PreferenceScreen buildScreen()
	{
		final PreferenceManager pm = getPreferenceManager();
		final PreferenceScreen prs = pm.createPreferenceScreen(this);
		{
			final PreferenceCategory pc = new PreferenceCategory(this);
			pc.setTitle(R.string.idle_power_title);
			// The category is attached to the screen before its children are added. This gives it
			// the preference manager that its children need when they are attached.
			prs.addPreference(pc);
			pc.addPreference(createPreference(R.string.close_timeout_title, R.string.close_timeout_summary, 
					ConfigKey.InactivityTimeout, new InactivityTimeoutListener(this)));
			pc.addPreference(createPreference(FeatureFlag.InactivityDisableCamera, false, 
					R.string.disable_camera_title, R.string.disable_camera_summary));
			pc.addPreference(createPreference(FeatureFlag.InactivityDisableScreen, false, 
					R.string.disable_screen_title, R.string.disable_screen_summary));
		}
		
		{
			final PreferenceCategory pc = new PreferenceCategory(this);
			pc.setTitle(R.string.extreme_power_title);
			prs.addPreference(pc);
			pc.addPreference(createPreference(FeatureFlag.Awake, false, 
					R.string.keep_awake_title, 
					R.string.keep_awake_summary));
			pc.addPreference(createPreference(FeatureFlag.ShallowSleep, false, 
					R.string.shallow_sleep_title, 
					R.string.shallow_sleep_summary));
		}
		
		return prs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate runs first, before buildScreen asks for the preference manager.
		super.onCreate(savedInstanceState);
		PreferenceScreen prefscreen = buildScreen();
		initScreen(prefscreen);
		CheatUtils.setupActionBarRes(this, R.string.power_categ);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item ends the activity and is reported as handled.
		finish();
        return true;
    }
}
