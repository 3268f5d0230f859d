/*
 * Builds a POST request from the login, the password and a referral value, then executes it. It
 * records success in signedUp and a status code in result, and other code reads both once the task
 * is done. postExecuteAction, if it was set beforehand, runs after the task finishes.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.tasks.BackgroundTask;
import com.garbelio.webcam.utils.ApiRequest;

/**
 * Runs the "registration" request in the background. The outcome goes into result and signedUp.
 */
final class CloudSignUpTask extends BackgroundTask {
    public CloudSignUpTask(CloudStreamingConfiguration cloudConfig, Context context, String login, String password) {
        super(context, 0x7f06007b);
        // -1 marks a task whose request has not finished yet.
        result = -1;
        cloudConfiguration = cloudConfig;
        this.login = login;
        this.password = password;
    }

    protected final Object doInBackground(Object params[]) {
        request = new ApiRequest();
        request.httpMethod = "POST";
        request.apiMethod = "registration";
        // Each addParam result is assigned back, so later calls work on the request it returns.
        request = request.addParam("login", login);
        request = request.addParam("password", password);
        // Every registration sends the same fixed referral value.
        request = request.addParam("referral", "MTAwMDAwNzIzOTY2");
        // The boolean from execute decides both outcome fields: true gives signedUp true and
        // RESULT_OK, false gives RESULT_FAILED.
        signedUp = request.execute();
        Integer status;
        if(signedUp)
            status = CloudStreamingConfiguration.RESULT_OK;
        else
            status = CloudStreamingConfiguration.RESULT_FAILED;
        result = status;
        // The outcome is reported through result, not through the return value
        return CloudStreamingConfiguration.RESULT_FAILED;
    }

    @Override
    protected final void onPostExecute() {
        super.onPostExecute();
        // The follow-up action is optional here, unlike in CloudRegisterTask.
        if(postExecuteAction != null)
            postExecuteAction.run();
    }

    

    final CloudStreamingConfiguration cloudConfiguration;
    private final String login;
    private final String password;
    /**
     * Stays false until doInBackground has stored the outcome of execute.
     */
    boolean signedUp;
    ApiRequest request;
    int result;
    /**
     * Must be set by the caller before the task finishes; if it is left null, onPostExecute only
     * runs the base behaviour.
     */
    Runnable postExecuteAction;
}
