/*
 * Runs after CloudSessionTask completes. If the session did not log in, it rebuilds an
 * AccountState from the typed fields, picks an error text from the result and status code, and
 * reopens the account dialog. If it did log in, it starts CloudRegisterTask for the typed user,
 * with IvideonLoginRunnable as that task's follow-up.
 */
package com.garbelio.webcam.configpages;

final class CloudRegisterRunnable implements Runnable {
    final CloudSaveRunnable owner;
    final CloudSessionTask task;

    CloudRegisterRunnable(CloudSaveRunnable cr, CloudSessionTask ct) {
        owner = cr;
        task = ct;
    }

    @Override
    public void run() {
        if (!task.loggedIn) {
            AccountState state = new AccountState(false);
            state.login = owner.userField.getText().toString();
            state.displayName = owner.passwordField.getText().toString();
            String error;
            // A non-success result maps status codes 10001 and 10016 to their own strings. Any
            // other code uses a template whose $ERROR placeholder is replaced by the request
            // status text. A success result leaves the error null.
            if (task.result != CloudStreamingConfiguration.SUCCESS_CODE.intValue()) {
                if (task.request.statusCode == 10001) {
                    error = task.cloudConfiguration.getString(2131099782);
                } else if (task.request.statusCode == 10016) {
                    error = task.context.getString(2131099783);
                } else {
                    error = task.context.getString(2131100132).replace("$ERROR", task.request.status);
                }
            } else {
                error = null;
            }
            state.token = error;
            owner.configuration.showAccountDialog(state);
        } else {
            // The user field is read again here, so the text it holds at this moment is what gets
            // registered.
            CloudRegisterTask registerTask = new CloudRegisterTask(owner.configuration, owner.context, owner.userField.getText().toString());
            registerTask.postExecuteAction = new IvideonLoginRunnable(this, registerTask);
            registerTask.execute(new String[0]);
        }
    }
}
