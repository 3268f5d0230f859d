/*
 * Fills the login and password fields from the values saved in AppSettings when its preference is
 * tapped. Pairs with LoginSaveClickListener, which writes the same two keys back.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;
import android.widget.EditText;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class LoginLoadClickListener implements Preference.OnPreferenceClickListener {
    LoginLoadClickListener(LocalConfiguration configuration, EditText loginText, EditText passwordText) {
        localConfiguration = configuration;
        loginField = loginText;
        passwordField = passwordText;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        loginField.setText(AppSettings.getString(TextPreference.Login));
        passwordField.setText(AppSettings.getString(TextPreference.Password));
        // false lets default click handling continue after the fields are filled.
        return false;
    }

    final LocalConfiguration localConfiguration;
    final EditText loginField;
    final EditText passwordField;
}
