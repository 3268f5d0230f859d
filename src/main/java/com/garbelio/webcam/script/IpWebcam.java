/*
 * Exposes toasts, logging, timers, event and request handlers, a per-plugin config file,
 * browser-side code and file-service binding to plugin scripts. Each method forwards to its
 * PluginScript or to a utility class.
 */
package com.garbelio.webcam.script;

import android.util.Log;

import com.garbelio.table.BindingTable;
import com.garbelio.table.Tables;
import com.garbelio.webcam.control.LocationWebContent;
import com.garbelio.webcam.plugin.PluginScript;
import com.garbelio.webcam.plugin.ServiceCallback;
import com.garbelio.webcam.utils.CheatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host object a plugin sees as the global "ipwebcam_native". plugin_builtins.js wraps it in
 * the friendlier "ipwebcam" object; the config file is the one ScriptConfiguration's page edits.
 */
public final class IpWebcam {
	private final PluginScript script;

	public IpWebcam(PluginScript script) {
		this.script = script;
	}

	public void toast(String text) {
		CheatUtils.showToast(text);
	}

	public void debug(String text) {
		Log.d("IPWScript", text);
	}

	/** Calls the handler on the script thread with the status JSON. */
	public void getConfigurationDesc(EventHandler handler) {
		// Off the script thread, the call is reposted as a ConfigDescTask and this method returns
		// without calling the handler.
		if (!script.isMainThread()) {
			script.postToMainThread(new ConfigDescTask(this, handler));
			return;
		}
		handler.run(script.getRolling().getController().fetchStatus(1));
	}

	public void addEventListener(String event, EventHandler handler) {
		script.addEventListener(event, handler);
	}

	public TimedEvent createTimeout(EventHandler handler, int ms) {
		return script.createTimeout(handler, ms);
	}

	public TimedEvent createInterval(EventHandler handler, int ms) {
		return script.createInterval(handler, ms);
	}

	/** The handler answers the script URL with this path (a ServerResponse). */
	public void addRequestHandler(String path, EventHandler handler) {
		// Registering a second handler for the same path replaces the first.
		script.requestHandlers.put(path, handler);
	}

	/** Runs when a Tasker custom event is reported. */
	public void addResponseHandler(String eventId, Runnable handler) {
		// The map is locked so that concurrent calls create only one list per event id; handlers
		// for one id are appended in registration order.
		synchronized (script.responseHandlers) {
			List list = (List) script.responseHandlers.get(eventId);
			if (list == null) {
				list = new ArrayList();
				script.responseHandlers.put(eventId, list);
			}
			list.add(handler);
		}
	}

	public String loadConfig(String defValue) {
		File file = script.getConfigFile();
		// defValue's bytes serve as the fallback. The result is decoded with the platform default
		// charset, the same one saveConfig encodes with.
		return new String(CheatUtils.readFileOrDefault(file, defValue.getBytes()));
	}

	public void saveConfig(String value) {
		CheatUtils.writeFile(script.getConfigFile(), value.getBytes());
	}

	/** Adds browser-side code to /js/ipwebcam_plugins.js. */
	public void appendToCache(String code) {
		LocationWebContent.appendToCache(code);
	}

	/** Binds the file service named by a token from the config page's get_file_service. */
	public boolean bindFileService(String token, ServiceCallback callback) {
		BindingTable args = Tables.create(PluginScript.scriptArgs);
		Tables.parse(token, args, PluginScript.scriptArgs);
		// A token that parses to no rows binds nothing; otherwise only the first row's package and
		// class are used.
		if (args.getRowCount() == 0) {
			return false;
		}
		script.bindRemoteService((String) args.get(0, PluginScript.pkgKey),
				(String) args.get(0, PluginScript.classKey), callback);
		return true;
	}
}
