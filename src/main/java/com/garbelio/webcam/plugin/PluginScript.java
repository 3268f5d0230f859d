/*
 * Hosts one plugin's JavaScript in a Rhino scope and routes app events to the handlers the script
 * registers. The constructor builds the scope, exposes IpWebcam as ipwebcam_native and runs
 * plugin_builtins.js. reset then checks plugin.js and posts ScriptRunTask, so runScript executes
 * it on the script thread. ScriptListener callbacks post EventDispatchTask to that same thread, so
 * handlers run one at a time in posting order.
 */
package com.garbelio.webcam.plugin;

import android.content.Intent;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.table.Tables;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.R;
import com.garbelio.webcam.Rolling;
import com.garbelio.webcam.ScriptListener;
import com.garbelio.webcam.script.AuthRequest;
import com.garbelio.webcam.script.EventHandler;
import com.garbelio.webcam.script.IpWebcam;
import com.garbelio.webcam.script.RecordedFile;
import com.garbelio.webcam.script.ServerRequest;
import com.garbelio.webcam.script.ServerResponse;
import com.garbelio.webcam.script.TimedEvent;
import com.garbelio.webcam.script.VideoRecord;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.LicenseDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.compress.utils.IOUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public final class PluginScript implements ScriptListener {
	/**
	 * Only these names get listener lists: addEventListener ignores any other name, and
	 * dispatchEvent drops it.
	 */
	public static final String[] EVENT_NAMES = new String[]{"videoRecorded", "videoRecordingStarted", "webSecurityInitializing", "photoSaved", "auth", "request", "modet", "adet", "shutdown"};
	public static CameraDescriptor pkgKey = ColumnFactory.create();
	public static CameraDescriptor classKey = ColumnFactory.create();
	public static CameraDescriptor tokenKey = ColumnFactory.create();
	/**
	 * Binds the names pkg, class and token to the three descriptors above; it is filled once in
	 * the static block.
	 */
	public static BindingTable scriptArgs;
	public HashMap responseHandlers = new HashMap();
	public HashMap requestHandlers = new HashMap();
	protected final Rolling rolling;
	public Context jsContext;
	/**
	 * Created once in the constructor and reused by every runScript, so globals from the builtins
	 * and from earlier runs remain.
	 */
	public ScriptableObject scope;
	private final PluginInfo plugin;
	private final int apiLevel = 9;
	/**
	 * Maps event name to handler list; resetListeners replaces the whole map, while dispatch tasks
	 * already posted keep the list they were given.
	 */
	HashMap listenersByEvent;
	/**
	 * Set when recording starts, and cleared after videoRecorded is dispatched.
	 */
	VideoRecord currentRecording;
	private final IpWebcam ipWebcam;

	public PluginScript(final Rolling rolling, final PluginInfo plugin) {
		this.rolling = rolling;
		this.plugin = plugin;
		this.ipWebcam = new IpWebcam(this);
		resetListeners();
		this.jsContext = Context.enter();
		// Interpreted mode, which Rhino requires for executeScriptWithContinuations in runScript.
		this.jsContext.setOptimizationLevel(-1);
		this.scope = this.jsContext.initStandardObjects();
		// Exposed before the builtins run, so they can refer to ipwebcam_native.
		final Object javaToJS = Context.javaToJS(this.ipWebcam, this.scope);
		ScriptableObject.putProperty(this.scope, "ipwebcam_native", javaToJS);
		try (InputStream in = rolling.getAssets().open("plugin_builtins.js")) {
			final String builtins = new String(IOUtils.toByteArray(in));
			jsContext.evaluateString(scope, builtins, "plugin_builtins.js", 1, null);
		} catch (IOException e) {
			// A missing or unreadable builtins file is only logged; the scope still holds the
			// standard objects and ipwebcam_native.
			e.printStackTrace();
		} finally {
			// a Context belongs to the thread that entered it; plugin.js runs on the script thread
			Context.exit();
		}
	}

	static {
		scriptArgs = BindingTable.create(null, new Object[]{"pkg", pkgKey, null, "class", classKey, null, "token", tokenKey, null}, Tables.defaultKeys);
	}

	public static File configFileFor(final android.content.Context context, String name) {
		return new File(context.getFilesDir(), name + ".config");
	}

	private void resetListeners() {
		this.listenersByEvent = new HashMap();
		for (String eventName : EVENT_NAMES) {
			this.listenersByEvent.put(eventName, new ArrayList());
		}
	}

	/**
	 * Binds a TimedEvent on the script handler; the only difference from createInterval is passing
	 * false instead of true as the first argument.
	 */
	public final TimedEvent createTimeout(final EventHandler handler, final int delay) {
		final TimedEvent timeout = new TimedEvent(false, delay, this.rolling.getScriptHandler(), handler);
		timeout.bind();
		return timeout;
	}

	@Override
	public final CountDownLatch requestAuth(AuthRequest authRequest) {
		final List list = (List) this.listenersByEvent.get("auth");
		if (list == null) {
			return new CountDownLatch(0);
		}
		CountDownLatch countDownLatch = new CountDownLatch(list.size());
		// once the script looper has quit the task is dropped, and nothing would count down
		if (!this.postToMainThread(new AuthDispatchTask(this, list, authRequest, countDownLatch))) {
			return new CountDownLatch(0);
		}
		return countDownLatch;
	}

	@Override
	public final void onVideoRecorded() {
		if (currentRecording != null) {
			currentRecording.setRecordingStoppedAt(System.currentTimeMillis());
		}
		dispatchEvent("videoRecorded", currentRecording);
		currentRecording = null;
	}

	@Override
	public final void onServerRequest(ServerRequest serverRequest) {
		dispatchEvent("request", serverRequest);
	}

	/**
	 * Here the main thread means the script handler's thread; the method returns the result of
	 * Handler.post.
	 */
	public final boolean postToMainThread(Runnable runnable) {
		return rolling.getScriptHandler().post(runnable);
	}

	@Override
	public final void onPhotoSaved(String path) {
		dispatchEvent("photoSaved", new RecordedFile(path));
	}

	/**
	 * Registering for auth, webSecurityInitializing or request also activates a script flag in
	 * Interop; unknown event names are ignored.
	 */
	public final void addEventListener(String eventName, EventHandler handler) {
		if ("auth".equals(eventName)) {
			Interop.activateScriptFlag(2);
		} else if ("webSecurityInitializing".equals(eventName)) {
			Interop.activateScriptFlag(4);
		} else if ("request".equals(eventName)) {
			Interop.activateScriptFlag(8);
		}
		List list = (List) this.listenersByEvent.get(eventName);
		if (list != null) {
			list.add(handler);
		}
	}

	/**
	 * Asynchronous: it returns once the task is queued, before any handler runs, and a failed post
	 * is ignored.
	 */
	public final void dispatchEvent(String str, Object obj) {
		final List list = (List) this.listenersByEvent.get(str);
		if (list == null) {
			return;
		}
		this.postToMainThread(new EventDispatchTask(this, list, obj));
	}

	/**
	 * Binds an explicit component with BIND_AUTO_CREATE; the callback later receives the service
	 * on the script thread.
	 */
	public final void bindRemoteService(final String pkg, final String cls, final ServiceCallback callback) {
		rolling.bindService(new Intent().setClassName(pkg, cls), new RemoteServiceConnection(this, callback), android.content.Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void onVideoRecordingStarted(String path, boolean flag) {
		currentRecording = new VideoRecord(System.currentTimeMillis(), path, flag);
		dispatchEvent("videoRecordingStarted", currentRecording);
	}

	@Override
	public final void onMotionDetection(boolean active) {
		dispatchEvent("modet", active);
	}

	@Override
	public final boolean onServerResponse(ServerResponse serverResponse) {
		final EventHandler handler = (EventHandler) this.requestHandlers.get(serverResponse.requestPath);
		if (handler != null) {
			handler.run(serverResponse);
			return true;
		}
		return false;
	}

	public final TimedEvent createInterval(final EventHandler handler, final int delay) {
		final TimedEvent timeout = new TimedEvent(true, delay, this.rolling.getScriptHandler(), handler);
		timeout.bind();
		return timeout;
	}

	@Override
	public final void onWebSecurityInitializing() {
		dispatchEvent("webSecurityInitializing", null);
	}

	@Override
	public final void onSoundDetection(boolean active) {
		dispatchEvent("adet", active);
	}

	@Override
	public final void reset() {
		final File descFile = new File(this.plugin.directory, "plugin.js");
		String s = null;
		try {
			final byte[] bytes = IOUtils.toByteArray(new FileInputStream(descFile));
			boolean verifiedAsScript;

			// unsigned scripts only run when explicitly allowed; otherwise the signature must verify
			if (AppSettings.isLicensedNow() && AppSettings.getBool(FeatureFlag.RunUnsignedScripts)) {
				verifiedAsScript = true;
			} else {
				verifiedAsScript = false;
				if (this.plugin.signature != null) {
					// SHA1withRSA over the raw plugin.js bytes, checked with the app public key
					// against sig as decoded by LicenseDecoder; with no sig the script counts as
					// unsigned.
					Signature signature = Signature.getInstance("SHA1withRSA");
					signature.initVerify(AppSettings.getPublicKey());
					signature.update(bytes);
					verifiedAsScript = signature.verify(LicenseDecoder.decode(this.plugin.signature));
				}
			}
			if (verifiedAsScript) {
				s = new String(bytes);
			} else {
				ipWebcam.toast(this.rolling.getString(R.string.plugin_unsigned));
			}
		} catch (IOException e4) {
			e4.printStackTrace();
			s = null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			s = null;
		} catch (InvalidKeyException e5) {
			e5.printStackTrace();
			s = null;
		} catch (SignatureException e6) {
			e6.printStackTrace();
			s = null;
		}
		if (s != null) {
			postToMainThread(new ScriptRunTask(this, s));
		}
	}

	/** Runs plugin.js on the script thread, in a Context entered there. */
	final void runScript(final String source) {
		// Clearing first makes a rerun replace the old handlers instead of adding to them.
		resetListeners();
		final Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			final Script compileString = cx.compileString(source, this.plugin.name + ".js", 1, null);
			cx.executeScriptWithContinuations(compileString, scope);
		} finally {
			Context.exit();
		}
	}

	public final Rolling getRolling() {
		return this.rolling;
	}

	public final File getConfigFile() {
		// For plugin name motion this is motion.config in the app files directory.
		return configFileFor(rolling, plugin.name);
	}

	public final boolean isMainThread() {
		if (Thread.currentThread() == rolling.scriptThread) {
			return true;
		}
		return false;
	}
}
