/*
 * Runs a script source on its PluginScript as a Runnable, logging any RuntimeException instead of
 * letting it leave run().
 */
package com.garbelio.webcam.plugin;

import android.util.Log;

final class ScriptRunTask implements Runnable {
	final PluginScript host;
	final String source;

	ScriptRunTask(PluginScript host, String source) {
		this.host = host;
		this.source = source;
	}

	@Override
	public final void run() {
		try {
			host.runScript(source);
		} catch (RuntimeException e) {
			Log.e("IPWScript", "Script failed", e);
		}
	}
}
