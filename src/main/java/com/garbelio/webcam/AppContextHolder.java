/*
 * The fields are plain statics and stay null until App fills them: context in attachBaseContext,
 * and appContext and openH264Loader in onCreate.
 */
package com.garbelio.webcam;

import android.content.Context;

/**
 * Process-wide references set by App.onCreate, for code that has no Context of its own.
 */
public final class AppContextHolder {
    /** Downloads a native library into the app's files. */
    public interface LibraryLoader {
        void download(Context context);
    }

    public static Context context;
    public static Context appContext;
    /** Fetches the OpenH264 codec library (cheat "dl_openh264"); set by App.onCreate. */
    public static LibraryLoader openH264Loader;

    private AppContextHolder() {
    }
}
