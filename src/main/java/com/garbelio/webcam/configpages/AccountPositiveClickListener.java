/*
 * Acts as both the button handler and the task's completion callback. onClick validates the
 * entries through checkAccount and starts a CloudSignUpTask with itself as postExecuteAction, and
 * run() later reads that task's result. The task field links the two calls, so run() relies on
 * onClick having started a task.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Create-account button: registers the entered email and password with the cloud service, then
 * signs in with them (onSave). On failure the dialog comes back with the error.
 */
final class AccountPositiveClickListener implements DialogInterface.OnClickListener, Runnable {
  final CloudStreamingConfiguration configuration;
  final AccountState state;
  final EditText emailText;
  final EditText displayText;
  final Context context;
  final Runnable onSave;
  CloudSignUpTask task;

  AccountPositiveClickListener(CloudStreamingConfiguration configuration, AccountState state,
      EditText emailText, EditText displayText, Context context, Runnable onSave) {
    this.configuration = configuration;
    this.state = state;
    this.emailText = emailText;
    this.displayText = displayText;
    this.context = context;
    this.onSave = onSave;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String email = emailText.getText().toString();
    String password = displayText.getText().toString();
    // An invalid entry returns without a task; checkAccount also gets state.ready.
    if (!configuration.checkAccount(state.ready, email, password))
      return;
    task = new CloudSignUpTask(configuration, context, email, password);
    task.postExecuteAction = this;
    task.execute();
  }

  /** After the registration request. */
  @Override
  public final void run() {
    if (task.result == CloudStreamingConfiguration.RESULT_OK.intValue()) {
      onSave.run();
      return;
    }
    // A fresh AccountState keeps the ready flag and the typed texts, so the reopened dialog shows
    // them again. token carries the error text, with $ERROR replaced by the request status.
    AccountState retry = new AccountState(state.ready);
    retry.login = emailText.getText().toString();
    retry.displayName = displayText.getText().toString();
    retry.token = context.getString(2131100132).replace("$ERROR", task.request.status);
    configuration.showAccountDialog(retry);
  }
}
