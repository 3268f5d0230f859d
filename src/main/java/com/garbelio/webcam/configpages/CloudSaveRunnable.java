/*
 * Starts the cloud login. It checks the typed user and password through the configuration and, if
 * they pass, runs CloudSessionTask with them. CloudRegisterRunnable is queued as the follow-up and
 * reaches the fields and context through this object.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.widget.EditText;

final class CloudSaveRunnable implements Runnable {
    final CloudStreamingConfiguration configuration;
    final AccountState settings;
    final EditText userField;
    final EditText passwordField;
    final Context context;

    CloudSaveRunnable(CloudStreamingConfiguration cc, AccountState state, EditText user, EditText pass, Context ctx) {
        configuration = cc;
        settings = state;
        userField = user;
        passwordField = pass;
        context = ctx;
    }

    @Override
    public void run() {
        // When checkAccount rejects the input, nothing further runs and no task is started.
        if (!configuration.checkAccount(settings.ready, userField.getText().toString(), passwordField.getText().toString())) {
            return;
        }
        CloudSessionTask task = new CloudSessionTask(configuration, context);
        // The follow-up is attached before execute, so it is already in place whenever the task
        // completes.
        task.postExecuteAction = new CloudRegisterRunnable(this, task);
        task.execute(userField.getText().toString(), passwordField.getText().toString());
    }
}
