/*
 * Logs in to the cloud API with a login and password and keeps the session id. doInBackground
 * passes its String[] params to requestSession, which sets loggedIn, sessionId and result;
 * onPostExecute then runs postExecuteAction if one was set.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.tasks.BackgroundTask;
import com.garbelio.webcam.utils.ApiRequest;

import org.json.JSONException;

final class CloudSessionTask extends BackgroundTask {
    public CloudSessionTask(CloudStreamingConfiguration cloudConfig, Context context) {
        super(context, 0x7f0600a2);
        loggedIn = false;
        sessionId = null;
        cloudConfiguration = cloudConfig;
    }

    private Integer requestSession(String credentials[]) {
        request = new ApiRequest();
        request.apiMethod = "sessions";
        // params must hold the login at index 0 and the password at index 1.
        request = request.addParam("login", credentials[0]);
        request = request.addParam("password", credentials[1]);

        loggedIn = request.execute();
        if(loggedIn) {
            try {
                sessionId = request.response.getString("session_id");
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
        }
        if(loggedIn)
            result = CloudStreamingConfiguration.RESULT_OK;
        else
            result = CloudStreamingConfiguration.RESULT_FAILED;
        return result;
    }

    @Override
    protected final void onPostExecute() {
        super.onPostExecute();
        // Unlike registration, the follow-up action is optional here.
        if(postExecuteAction != null)
            postExecuteAction.run();
    }

    protected final Object doInBackground(Object params[]) {
        return requestSession((String[])params);
    }

    final CloudStreamingConfiguration cloudConfiguration;
    public boolean loggedIn;
    public String sessionId;
    ApiRequest request;
    int result;
    Runnable postExecuteAction;
}
