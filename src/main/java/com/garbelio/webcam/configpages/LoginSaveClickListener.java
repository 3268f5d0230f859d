/*
 * Writes the login and password fields' text to AppSettings when the dialog button it is attached
 * to is pressed. The text is stored as typed, so empty fields save empty strings.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class LoginSaveClickListener implements DialogInterface.OnClickListener {
    LoginSaveClickListener(LocalConfiguration configuration, EditText loginText, EditText passwordText) {
        localConfiguration = configuration;
        loginField = loginText;
        passwordField = passwordText;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Login is saved before password, under the same keys LoginLoadClickListener reads.
        AppSettings.setString(TextPreference.Login, loginField.getText().toString());
        AppSettings.setString(TextPreference.Password, passwordField.getText().toString());
    }

    final LocalConfiguration localConfiguration;
    final EditText loginField;
    final EditText passwordField;
}
