/*
 * Edits a toggle action for a control. The control and its table of possible values come from the
 * Registry by intent ids. The stored first and second values are matched to row indexes, and two
 * entries let the user pick each one from a choice dialog. Every pick goes through
 * refreshSummaries, which rewrites the whole toggle action into the control's Store and updates
 * both summaries.
 */
package com.garbelio.uied.editors;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.garbelio.uied.DictDialogPref;
import com.garbelio.webcam.R;
import com.garbelio.webcam.data.Control;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.data.Store;
import com.garbelio.table.BindingTable;
import com.garbelio.webcam.utils.CameraSettings;

public class ToggleControlEditor extends DictDialogPref {
	int firstIndex, secondIndex;
	Control control;
	BindingTable options;
	PreferenceScreen firstPref, secondPref;
	String cameraSetting;
	 
	{ 
		// -1 marks "not chosen yet"; buildScreen replaces both values before they are used.
		firstIndex = secondIndex = -1;
	}

	@Override
	protected final PreferenceScreen buildScreen() {		
		this.control = (Control) Registry.get(getIntent().getIntExtra("dict_host", -1));
		this.options = (BindingTable) Registry.get(getIntent().getIntExtra("possible_values", -1)); 		
		
		Store store = control.getStore();
		// Missing keys fall back to the values of rows 0 and 1. A stored value that matches no row
		// gives a negative index, which is fixed below. For example, a stale value gives -1, so
		// firstIndex becomes 0.
		firstIndex = options.findIndex(store.getString("toggle_first", (String) options.get(0, CameraSettings.valueColumn)), CameraSettings.valueColumn); 
		secondIndex = options.findIndex(store.getString("toggle_second", (String) options.get(1, CameraSettings.valueColumn)), CameraSettings.valueColumn);
		if (firstIndex < 0) {
			firstIndex = 0;
		}
		if (secondIndex < 0) {
			secondIndex = 1;
		}
		cameraSetting = getIntent().getStringExtra("camera_setting");
		
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);	
        this.firstPref = createPreference(R.string.first_value, -1, new FirstToggleClickListener(this, this));
        this.secondPref = createPreference(R.string.second_value, -1, new SecondToggleClickListener(this, this));
        
        // This call must come after both entries exist, since it sets their summaries. It also
        // writes the starting values to the store even if the user never picks one.
        refreshSummaries();

        screen.addPreference(firstPref);
        screen.addPreference(secondPref);

        return screen;
	}
	
	final void refreshSummaries() {
		Store store = control.getStore();
		// Each refresh writes all five keys together, so the store holds a complete camera toggle
		// action and not just the two changed values.
		store.put("action", "camera_action");
		store.put("camera_action", "toggle");		
		store.put("toggle_first", options.get(firstIndex, CameraSettings.valueColumn));
		store.put("toggle_second", options.get(secondIndex, CameraSettings.valueColumn));
		store.put("cam_setting", cameraSetting);
        // The summaries show the display column of the chosen rows, while the store receives their
        // value column.
        firstPref.setSummary((CharSequence) options.get(firstIndex, CameraSettings.displayColumn));
        secondPref.setSummary((CharSequence) options.get(secondIndex, CameraSettings.displayColumn));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setPreferenceScreen(buildScreen());
        setContentView(R.layout.titlebar);
    }
	
}
