/*
 * Builds the settings screen for one control, which is looked up in the Registry by an intent id.
 * On the first build, control.save fills the control's Store. The screen then offers an action
 * entry, a text entry for text views, an aspect list for drag buttons, either flip toggles or a
 * focus circle toggle, and a drawer side list. The list listeners write user choices back into
 * that same settings Store, and AspectChangeListener also reloads the control from it.
 */
package com.garbelio.uied.editors;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.uied.ActionClickListener;
import com.garbelio.uied.DictDialogPref;
import com.garbelio.uied.TextClickListener;
import com.garbelio.uied.dragdrop.button.DragButton;
import com.garbelio.uied.dragdrop.button.RoundButton;
import com.garbelio.webcam.R;
import com.garbelio.webcam.data.Control;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.data.Store;

public class ControlEditor extends DictDialogPref {

	int controlType;
	
	Store settings;
	Control control;
	BindingTable options;
	
	@Override
	protected final PreferenceScreen buildScreen() {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		// The control and its Store are fetched only once, so a rebuild keeps the same Store. save
		// copies the control's current state in first, so the getInt and getString reads below see
		// real values.
		if (control == null) {
			control = (Control) Registry.get(getIntent().getIntExtra("control_object", -1));
			settings = control.getStore();
			control.save(settings);
		}

		this.options = (BindingTable) Registry.get(getIntent().getIntExtra("camera_settings", -1));
		controlType = getIntent().getIntExtra("control_type", -1);
		
		// For example, control_type 1 gives actionType 2, while a missing extra (-1) or any other
		// value gives 1.
		int actionType = controlType == 1 ? 2 : 1;
		PreferenceScreen actionScreen = getPreferenceManager().createPreferenceScreen(this);
		Runnable action = DictDialogPref.createActionRunnable(this, actionType, control, options);
		actionScreen.setTitle(R.string.action_title);
		actionScreen.setOnPreferenceClickListener(new ActionClickListener(this, action));
		screen.addPreference(actionScreen);
		
		if (control instanceof TextView) {
			PreferenceScreen textScreen = getPreferenceManager().createPreferenceScreen(this);
			Store textStore = control.getStore();
			textScreen.setTitle(R.string.text_title);
			textScreen.setOnPreferenceClickListener(new TextClickListener(this, this, textStore, control, options));
			screen.addPreference(textScreen);
		}
		
		if (control instanceof DragButton) {
			CameraDescriptor label = ColumnFactory.labelColumn();
			CameraDescriptor value = ColumnFactory.valueColumn();
			// Rows alternate a label resource and an integer value; the value column feeds the
			// list's values and the label column its shown names.
			BindingTable bindingTable = BindingTable.create(this, new Object[] {
					R.string.aspect_11, 11, R.string.aspect_21, 21,
					R.string.aspect_31, 31, R.string.aspect_41, 41, R.string.aspect_12, 12,
					R.string.aspect_13, 13, R.string.aspect_14, 14 }
					, new CameraDescriptor[] { label, value });

			// With no stored aspect, the list starts at 11, the value of the first row.
			screen.addPreference(createPreference(
					R.string.aspect_title, -1,
					Integer.valueOf(settings.getInt("aspect", 11)), -1,
					bindingTable.getValues(value), bindingTable
							.getLabels(label), new AspectChangeListener(this)));
		} 
		
		if (control instanceof RoundButton) {
			// Round buttons get only a show_circle toggle, and only when btn_type is "focus";
			// calling equals on the literal makes a missing btn_type simply false.
			if ("focus".equals(settings.get("btn_type"))) {
				screen.addPreference(createPreference(R.string.show_circle, -1, control, "show_circle"));				
			}
		} else {
			// All other controls get horizontal and vertical flip toggles keyed "flipped" and
			// "vertical", the same keys FlipSettings saves.
			screen.addPreference(createPreference(R.string.flip_h, -1, control, "flipped"));
			screen.addPreference(createPreference(R.string.flip_v, R.string.flip_v_title, control, "vertical"));			
		}

		CameraDescriptor label = ColumnFactory.labelColumn();
		CameraDescriptor key = ColumnFactory.keyColumn();
		// Labels map to string keys here; the default "none" matches the first row.
		BindingTable bindingTable = BindingTable.create(this, new Object[] {
				R.string.drawer_none, "none",
			R.string.drawer_top, "top",
            R.string.drawer_bottom, "bottom",
            R.string.drawer_left, "left",
            R.string.drawer_right, "right" }, new CameraDescriptor[] { label, key });		
		
		screen.addPreference(createPreference(
				R.string.drawer_title, -1,
				settings.getString("drawer", "none"), -1,
				bindingTable.getValues(key), bindingTable
						.getLabels(label), new DrawerChangeListener(this)));
		return screen;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to come before any content is set, so it precedes
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setPreferenceScreen(buildScreen());
        setContentView(R.layout.titlebar);
    }
	
}
