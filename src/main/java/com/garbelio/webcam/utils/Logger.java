/*
 * Process-wide logging switch that echoes each message to the Android log and appends it to a file
 * in external storage. setEnabled opens or closes the file writer and flips the flag, and writeLog
 * checks the flag and writes under a lock on the class, so lines from concurrent threads are not
 * interleaved.
 */
package com.garbelio.webcam.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class Logger {
	public static boolean enabled = false;
	static FileOutputStream logStream;
	static OutputStreamWriter logWriter;
	public static void setEnabled(final boolean enable) throws IOException
	{
		try{

		// Asking for the current state reopens nothing; the restart line is written only when
		// logging is already on.
		if (enable == enabled) {
			writeLog("Restarted logging");
			return;
		}
		enabled = enable;
		if (enable) {
		    // Opened in append mode, so lines from earlier sessions are kept.
		    logStream = new FileOutputStream(
		            Environment.getExternalStorageDirectory()+ "/ipwebcam.log", true);
	        logWriter = new OutputStreamWriter(logStream);
	        writeLog("Started logging");
	        writeLog(Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.VERSION.RELEASE);
	        return;
		}
		if (logWriter != null) logWriter.close();
        logStream = null;
        logWriter = null;
		}catch (Throwable t){
			// A log file that cannot be opened leaves logging off. Rethrows I/O failures
			// unchecked, so callers need not declare them.
			enabled = false;
			throw sneakyThrow(t);
		}
	}
	public static void log(final Object... args)
	{
		writeLog(args);
	}
	public static void writeLog(final Object... args)
	{
		synchronized (Logger.class) {
			if (enabled) {
				Object objStr = "";
				for (final Object arg : args) {
					// The Android log line joins arguments with no separator, while the file puts
					// a space after each, so ("a", 1) logs "a1" and writes "a 1 ".
					objStr = objStr + arg.toString();
				}
				Log.w("IPW", objStr.toString());
				try {
					for (final Object arg : args) {
						logWriter.write(arg.toString());
						logWriter.write(" ");
					}
					logWriter.write("\n");
					// Flushing each line keeps the file current if the process dies.
					logWriter.flush();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
