/*
 * Builds the overlay settings page: a link to the night-vision page, then a text-overlay category
 * with a render-text switch, a format string field, a text overlay entry, a macro pixel size
 * choice and two color entries. Picked colors come back through onActivityResult, which splits the
 * returned color into stored red, green, blue and transparency values. onCreate builds and
 * installs the screen and titles the action bar.
 */
package com.garbelio.webcam.configpages;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.MenuItem;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

public class OverlayConfiguration extends IPWPreferenceBase
{
	/**
	 * onActivityResult maps this request code to the text color setting and the next one to the
	 * background color setting. Results with any other code are not stored.
	 */
	final int textColorRequestCode = 1;
	final int backgroundColorRequestCode = 2;

	@SuppressWarnings("deprecation")
    private PreferenceScreen buildColorPreference(int rid, TextPreference what)
	{
		// Each color entry has no summary (-1). ColorPickerClickListener receives the setting to
		// change and the entry's title resource.
		return createPreference(rid, -1, 
				new ColorPickerClickListener(this, what, rid)
				);
	}

	@Override
	protected final PreferenceScreen buildScreen()
	{
		PreferenceManager pmr = getPreferenceManager();
		final PreferenceScreen ps = pmr.createPreferenceScreen(this);
		final PreferenceCategory pc = new PreferenceCategory(this);
		
		// This explicit intent opens NightVisionConfiguration as a separate page.
		ps.addPreference(createIntentPreference(R.string.night_vision_title, R.string.night_vision_summary, 
				new Intent()
				.setAction(Intent.ACTION_MAIN)
				.setClass(OverlayConfiguration.this, NightVisionConfiguration.class)
			));
		
		pc.setTitle(R.string.textfmt_categ);
		ps.addPreference(pc);
		
		pc.addPreference(createPreference(FeatureFlag.RenderText, 
				false, R.string.textfmt_title, 
				R.string.textfmt_summary));
		final EditTextPreference fmt = new EditTextPreference(OverlayConfiguration.this);
		fmt.setText(String.valueOf(AppSettings.getString(TextPreference.TextFormat)));
		fmt.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		fmt.setTitle(R.string.textfmt_val_title);
		// Doubled percent signs in the summary resource are collapsed to single ones for the
		// dialog text, so "%%t" is shown as "%t".
		fmt.setDialogMessage(getString(R.string.textfmt_val_summary).replaceAll("%%", "%"));
		fmt.setSummary(R.string.textfmt_val_summary1);
		fmt.setOnPreferenceChangeListener(new TextFormatChangeListener(this));
		pc.addPreference(fmt);
		pc.addPreference(createPreference(R.string.textovl_title,
		        -1, 
		        new TextOverlayClickListener(this, this)));
		
		// The stored size selects the starting entry among the offered sizes 2, 4 and 8.
		int def = AppSettings.getInt(ConfigKey.MacroPixelSize);
		
		MacroPixelSizeListener macroPixelListener = new MacroPixelSizeListener(this);
		pc.addPreference(createPreference(R.string.macro_pixel_size, R.string.macro_pixel_size_summary, def, -1, 
		        new Integer[] {2,4,8},
		        new String[] {"2","4","8"},
		        macroPixelListener));
		
		pc.addPreference(buildColorPreference(R.string.textmtfg_title, TextPreference.TextColor));
		pc.addPreference(buildColorPreference(R.string.textmtbg_title, TextPreference.TextBgColor));
		return ps;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when the returned intent carries a true "result" extra. A null
		// intent or a false flag leaves the settings unchanged.
		if (data != null && data.getBooleanExtra("result", false)) 
		{
			// Only results for the two color request codes are stored; other results are
			// ignored.
			if (requestCode == textColorRequestCode || requestCode == backgroundColorRequestCode) 
			{
				// A missing "color" extra defaults to opaque black.
				int clr = data.getIntExtra("color", 0xff000000);
				// Only a zero alpha byte counts as transparent. Partial alpha is treated as
				// opaque.
				boolean transparent = (clr & 0xff000000) == 0;
				// For example, 0x00FF8000 gives {255, 128, 0, 1} and 0xFFFF8000 gives {255, 128,
				// 0, 0}.
				int[] sel = new int[] {
						(clr >> 16) & 0xff, 
						(clr >> 8) & 0xff, 
						(clr >> 0) & 0xff, 
						transparent ? 1 : 0};
				TextPreference id;
				if(requestCode == textColorRequestCode)
				{
					id =TextPreference.TextColor;
				}
				else
				{
					id = TextPreference.TextBgColor;
				}
				// The color is stored as four ints in this order: red, green, blue, then the
				// transparency flag.
				AppSettings.setIntArray(id, sel);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen prefscreen = buildScreen();
		initScreen(prefscreen);
		CheatUtils.setupActionBarRes(this, R.string.osd_categ);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selected item closes the page.
		finish();
        return true;
    }
}
