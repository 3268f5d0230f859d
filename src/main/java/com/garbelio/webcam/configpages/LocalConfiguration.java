/*
 * Builds the local server settings screen with a login dialog, a network choice and a port field.
 * One inflated login form backs the dialog: LoginLoadClickListener gets its fields when the
 * preference is clicked, and LoginSaveClickListener reads them on OK. The two operation buttons
 * share one checked-state array and label list sized from SettingLookup.featureConfig, so both
 * dialogs work on the same state.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garbelio.webcam.R;
import com.garbelio.webcam.SettingLookup;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.MyDialogPreference;

public class LocalConfiguration extends IPWPreferenceBase {
    @Override
    protected final PreferenceScreen buildScreen() {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        LayoutInflater factory;
        Ipv6PrimaryChangeListener networkListener;
        Preference networkPreference;
        MyDialogPreference loginDialog;
        View loginView;
        EditText usernameText;
        EditText passwordText;
        Button disableOpsBtn;
        Button enableOpsBtn;
        EditTextPreference portPreference;
        PortChangeListener portListener;

        factory = LayoutInflater.from(this);
        // The form is inflated once and the dialog below is created once from it, so every opening
        // of the login preference shows the same EditText instances.
        loginView = factory.inflate(R.layout.login_form, null);

        assert(loginView != null);
        usernameText = (EditText)loginView.findViewById(R.id.username);
        passwordText = (EditText)loginView.findViewById(R.id.password);
        disableOpsBtn = (Button)loginView.findViewById(R.id.disable_ops);
        enableOpsBtn = (Button)loginView.findViewById(R.id.enable_ops);

        // labels of the selectable operations
        CharSequence[] opNames = SettingLookup.featureConfig.labels(SettingLookup.titleKeys);

        // checked state of each operation
        boolean[] checkedState = new boolean[SettingLookup.featureConfig.count()];

        // add handlers for the buttons
        disableOpsBtn.setOnClickListener(new CheckedItemsDialogOpener(this, checkedState, this, opNames));
        // Both openers get the same checkedState array, so a change made through one button is
        // seen by the other.
        enableOpsBtn.setOnClickListener(new InvertedCheckedItemsDialogOpener(this, checkedState, this, opNames));

        AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(this);
        AlertDialog dlg = loginDialogBuilder.setTitle(R.string.auth_xml).setView(loginView).setPositiveButton(R.string.cfg_ok,
                new LoginSaveClickListener(this, usernameText, passwordText)).create();
        loginDialog = new MyDialogPreference(this, dlg);
        loginDialog.setTitle(R.string.auth_xml);
        loginDialog.setSummary(com.garbelio.webcam.R.string.auth_xml_desc);
        // The load listener receives the same two EditTexts that the save listener reads.
        loginDialog.clickListener = new LoginLoadClickListener(this, usernameText, passwordText);
        screen.addPreference(loginDialog);

        // The stored Ipv6Primary flag sets which of the two network choices starts selected.
        boolean ipv6Selected = AppSettings.getBool(FeatureFlag.Ipv6Primary);
        String old = getString(R.string.cfg_use_network_old);
        String ipv6 = getString(R.string.cfg_use_network_ipv6);
        networkListener = new Ipv6PrimaryChangeListener(this);
        networkPreference = createPreference(R.string.cfg_use_network, -1, ipv6Selected, -1, new Boolean[] { false, true }, new String[] { old, ipv6 }, networkListener);
        screen.addPreference(networkPreference);

        int port = AppSettings.getInt(ConfigKey.Port);
        portPreference = new EditTextPreference(this);
        portPreference.setText(String.valueOf(port));
        // Numeric keyboard only; the text starts as the stored port and the summary shows the same
        // value.
        portPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        portPreference.setTitle(R.string.port);
        portPreference.setDialogTitle(R.string.port);
        portPreference.setDialogMessage(R.string.cfg_port);
        portPreference.setSummary(String.valueOf(port));
        // The listener holds a reference to the preference it is attached to.
        portListener = new PortChangeListener(this, portPreference);
        portPreference.setOnPreferenceChangeListener(portListener);
        screen.addPreference(portPreference);
        return screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildScreen runs first because initScreen needs the finished screen.
        initScreen(buildScreen());
        CheatUtils.setupActionBarRes(this, com.garbelio.webcam.R.string.configuration);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
