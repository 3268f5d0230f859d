/*
 * Runs after CloudRegisterTask finishes. A non-success result rebuilds an AccountState from the
 * typed fields, with an error text made from a template and the request status, and reopens the
 * account dialog. Success stores the returned uin and password and the typed email, refreshes the
 * configuration, and shows the success dialog on the UI thread.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class IvideonLoginRunnable implements Runnable {
    final CloudRegisterRunnable owner;
    final CloudRegisterTask task;

    IvideonLoginRunnable(CloudRegisterRunnable cl, CloudRegisterTask ct) {
        owner = cl;
        task = ct;
    }

    @Override
    public void run() {
        if (task.result != CloudStreamingConfiguration.SUCCESS_CODE.intValue()) {
            AccountState state = new AccountState(false);
            state.login = owner.owner.userField.getText().toString();
            state.displayName = owner.owner.passwordField.getText().toString();
            String error;
            if (task.result != CloudStreamingConfiguration.SUCCESS_CODE.intValue()) {
                error = task.context.getString(2131099786).replace("$ERROR", task.request.status);
            } else {
                error = null;
            }
            state.token = error;
            owner.owner.configuration.showAccountDialog(state);
        } else {
            // All three values are saved before refreshState, so the refresh sees the new account.
            AppSettings.setString(TextPreference.IvideonUid, task.uin);
            AppSettings.setString(TextPreference.IvideonPass, task.password);
            AppSettings.setString(TextPreference.IvideonEmail, owner.owner.userField.getText().toString());
            owner.owner.configuration.refreshState();
            // The dialog is posted through runOnUiThread, since Android views may only be built on
            // the main thread.
            owner.owner.configuration.runOnUiThread(new IvideonSuccessRunnable(this));
        }
    }
}
