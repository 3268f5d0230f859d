/*
 * Publishes the application as early as possible. attachBaseContext runs before onCreate, so
 * instance and AppContextHolder.context are set first, and the holder's other fields follow in
 * onCreate.
 */
package com.garbelio.webcam;

import android.app.Application;
import android.content.Context;

import com.garbelio.webcam.configpages.DownloadLibraryTask;

/**
 * The application: publishes itself and its context before any component starts.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Set before any receiver is made: TaskerReceiver reads the settings when it loads. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        AppContextHolder.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.appContext = getApplicationContext();
        AppContextHolder.openH264Loader = context -> new DownloadLibraryTask(context, null).execute();
        // The new handler gets the previous default handler, so it can pass crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(
                new AdWorkerExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
    }
}
