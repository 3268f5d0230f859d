/*
 * Main settings screen for the custom interface editor. buildScreen looks up the UiEditor from the
 * Registry by the "uied" intent extra. It then adds an on/off list for the custom interface flag,
 * followed by reset, export and help entries. The reset and export listeners read uiEditor from
 * this activity, so it has to be set before either is clicked. onCreate requests a titleless
 * window before super.onCreate, builds the screen, and then sets the title bar layout.
 */
package com.garbelio.uied.editors;

import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.uied.DialogPref;
import com.garbelio.uied.UiEditor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

public class UiSettings extends DialogPref {

	UiEditor uiEditor;
	
	@Override
	protected final PreferenceScreen buildScreen() {
		uiEditor = (UiEditor) Registry.get(getIntent().getIntExtra("uied", -1));
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		CameraDescriptor label = ColumnFactory.labelColumn();
		// The table has one label column with two rows. Row order matches the {false, true} values
		// passed below, so false shows the prebuilt note and true shows the custom note.
		BindingTable bindingTable = BindingTable.create(this, new Object[] { R.string.interface_prebuilt_note, R.string.interface_custom_note }, new CameraDescriptor[] { label });
		boolean customInterface = AppSettings.getBool(FeatureFlag.UseCustomInterface);
		// The list starts from the stored feature flag, and CustomInterfaceListener writes any
		// user change back to it.
		root.addPreference(createPreference(R.string.interface_title, -1, customInterface,
				-1,
			new Boolean[] {false, true},
			bindingTable.getLabels(label), new CustomInterfaceListener(this, this)
			));
		root.addPreference(createPreference(R.string.reset_custom_interface, -1, new ResetClickListener(this)));
		root.addPreference(createPreference(R.string.export_custom_interface, R.string.export_custom_interface_desc, new ExportClickListener(this)));
		root.addPreference(createPreference(R.string.help_title, -1, new HelpClickListener(this)));
		return root;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setPreferenceScreen(buildScreen());
        setContentView(R.layout.titlebar);
    }
	
}
