/*
 * Runs the camera streaming screen: onCreate builds the action table, starts the controller core,
 * wires the preview, loads enabled plugin scripts and starts the web server service unless it is
 * already running. With a custom interface, a layout definition is parsed into draggable widgets
 * that are placed on a full-screen layout and grouped into four edge drawers that scroll with
 * clamping. Buttons, keys and widgets all reach handleAction through an integer action id. The
 * static instance, camPreview and serviceIntent are shared outside the activity. The
 * activityRunning flag makes shutdown run once and stops onStart from re-registering after
 * shutdown has run.
 */
package com.garbelio.webcam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.button.RoundButton;
import com.garbelio.uied.dragdrop.button.SeekBarControl;
import com.garbelio.uied.dragdrop.button.ViewFactory;
import com.garbelio.webcam.control.CommandBridge;
import com.garbelio.webcam.control.LocationWebContent;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.plugin.PluginScript;
import com.garbelio.webcam.script.ScriptTokenizer;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.utils.AddressFamily;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraSettings;
import com.garbelio.webcam.utils.CamOverlay;
import com.garbelio.webcam.utils.CamPreview;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.LicenseCallback;
import com.garbelio.webcam.ListProvider;
import com.garbelio.webcam.utils.PowerLock;
import com.garbelio.webcam.utils.SensorHub;
import com.garbelio.webcam.utils.TextPreference;
import com.garbelio.webcam.utils.TraceLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the camera host for the preview and controller and, as a ListProvider, exposes the
 * loaded plugin scripts through getItems.
 */
public class Rolling extends Activity implements CameraHost, ListProvider {

	/**
	 * The four column types of actionTable, in row order: title resource, description resource,
	 * numeric action id, action name; actionListenerFor finds a row by name in the stringType
	 * column and reads its id from the integerType column.
	 */
	static final CameraDescriptor firstKeyType = ColumnFactory.keyColumn();
	static final CameraDescriptor secondKeyType = ColumnFactory.keyColumn();
	public static final CameraDescriptor integerType = ColumnFactory.intColumn();
	public static final CameraDescriptor stringType = ColumnFactory.stringColumn();
	AppState appState;
	public AtomicInteger nextId = new AtomicInteger(1);
	public AtomicInteger activeCount = new AtomicInteger(0);
	/**
	 * Set in onCreate only after the controller core has started, and cleared in onDestroy before
	 * shutdown runs.
	 */
	public static Rolling instance;
	/**
	 * True from late in onCreate until the first shutdown; it guards shutdown against a second run
	 * and makes onStart skip registration once the activity has stopped.
	 */
	boolean activityRunning = false;
	public CommandBridge serviceController;
	public BindingTable actionTable;
	ArrayList bindings;
	BindingTable camSettings;

	ScriptRequestHandler interopEndpoint;
	/**
	 * Static and reused: onCreate points it at WebServer and attaches the launching intent, and
	 * shutdown stops the service with this same intent.
	 */
	static Intent serviceIntent = new Intent("com.garbelio.webcam.SERVICE");
	boolean webViewShown = false;
	LinearLayout webContainer;
	WebView webView;
	TextView overlayText;
	boolean overlayEnabled = false;
	public static boolean appActive = false;
	boolean customInterface;
	RelativeLayout rootLayout;
	CenteredAbsoluteLayout dragLayout;
	CamOverlay overlay;
	/**
	 * Read from the launching intent's extras in onCreate; returnTo, if present, is started just
	 * before the activity finishes in shutdown.
	 */
	Intent intent1 = null, intent2 = null, returnTo = null;

	/**
	 * With no IPv6 address only the IPv4 server URL is shown; otherwise both URLs appear on
	 * separate lines with "IPv4:" and "IPv6:" prefixes, and one more line is added when the
	 * feature flag is on.
	 */
	void updateIpText() {
		String ip = AppSettings.buildServerUrl(AddressFamily.IPV4, this);
		String ip6 = AppSettings.getIpAddress(AddressFamily.IPV6, this);
		boolean ivideon = AppSettings.getBool(FeatureFlag.IvideonEnabled);
		String text = ip;
		if (ip6 != null) {
			text = "IPv4: " + ip + "\nIPv6: " + AppSettings.buildServerUrl(AddressFamily.IPV6, this);
		}
		if (ivideon) {
			text += "\nhttp://ivideon.com/my";
		}
		ipText.setText(text);
	}

	@SuppressLint("SetJavaScriptEnabled")
	final void handleAction(int action) {
		switch (action) {
		case 0: // focus
			serviceController.requestFocus(false);
			break;
		case 1: // stop
			shutdown();
			break;
		case 2: // to_background
			Intent homeIntent = new Intent().setAction("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
			startActivity(homeIntent);
			break;
		case 3: // toggle_led
			try {
				serviceController.requestLed(0, 1);
			} catch (Exception e) {
			}
			break;
		case 4: // fade
			// Works as a toggle: the first call drops the window brightness to 0.01 and raises the
			// overlay text above other views, and the next call restores system brightness and
			// hides the text.
			if (overlayText.getVisibility() == View.VISIBLE) {
				restoreBrightness();
			} else {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = 0.01f;
				getWindow().setAttributes(lp);
				overlayText.setVisibility(View.VISIBLE);
				overlayText.bringToFront();
			}
			break;
		case 5: { // share_ip
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_ip_subj));
			sendIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.getServerUrl(this));
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_ip_title)));
			break;
		}
		case 6: { // copyip
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String url = AppSettings.getServerUrl(this);
			clipboard.setText(url);
			Toast.makeText(this, getString(R.string.msg_clipboard).replace("$URL$", url), Toast.LENGTH_LONG).show();
			break;
		}
		case 7: // disguise

			// Each call builds a new WebView in place of whatever the container held; webViewShown
			// makes the Back key also send the user home after stopping.
			webViewShown = true;
			webView = new WebView(this);
			webContainer.removeAllViews();
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			webContainer.addView(webView);
			webContainer.setVisibility(View.VISIBLE);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.requestFocus(View.FOCUS_DOWN);

			webView.setWebViewClient(new UrlOverrideClient(this));

			webView.loadUrl(AppSettings.getString(TextPreference.DisguisePage));
			break;

		case 8: // toggle_preview
			// Overlay mode 2 turns frame copying on in updateOverlay, and mode 0 makes
			// updateOverlay skip all work.
			overlayEnabled = !overlayEnabled;
			overlay.setMode(overlayEnabled ? 2 : 0);
			MainController.setOverlayEnabled(overlayEnabled);
			break;
		case 9: // take_photo
			// The take_photo row maps to 9 and passes 0 here, while take_photo_af maps to 10 and
			// passes 1; the two video cases follow the same pattern.
			Interop.shootSavePhoto(0);
			break;
		case 10: // take_photo_af
			Interop.shootSavePhoto(1);
			break;
		case 11: // record_video
			Interop.recordVideoToggle(0);
			break;
		case 12: // record_video_circular
			Interop.recordVideoToggle(1);
			break;
		// actionTable has no row with id 13, so a name lookup never reaches this case; only a
		// direct call with 13 does.
		case 13:
			Interop.recordVideoStop();
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void executeTask(AsyncTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	final void setCustomInterface(String layout) {
		loadInterface(this, layout);
	}

	/** Builds the custom interface widgets described by the given layout definition. */
	static void loadInterface(Rolling rolling, String layout) {
		ScriptTokenizer parser = ScriptTokenizer.parse(layout);
		while (parser.current().type != 3) {
			String name = parser.nextName();
			SettingsMap attr = SettingsMap.parse(parser.current().text());
			int x = attr.getInt("x", rolling.defaultX);
			int y = attr.getInt("y", rolling.defaultY);
			View view = ViewFactory.create(rolling, name, true);
			if (view != null) {
				view.setSoundEffectsEnabled(false);
				view.setVisibility(View.VISIBLE);
				CenteredAbsoluteLayout.LayoutParams params = new CenteredAbsoluteLayout.LayoutParams(0, 0, x, y);
				view.setLayoutParams(params);
				rolling.dragLayout.addView(view, params);
				((SettingsLoadable) view).loadSettings(attr);
				// Drawer indexes follow scrollDrawer: bottom 0, top 1, right 2, left 3; any other
				// value, including the default "none", leaves the widget out of every drawer.
				String drawer = attr.getString("drawer", "none");
				if (drawer.equals("top")) {
					rolling.drawerLists[1].add(view);
				} else if (drawer.equals("left")) {
					rolling.drawerLists[3].add(view);
				} else if (drawer.equals("bottom")) {
					rolling.drawerLists[0].add(view);
				} else if (drawer.equals("right")) {
					rolling.drawerLists[2].add(view);
				}
				String action = attr.getString("action", "");
				if (view instanceof TextView) {
					TextView textView = (TextView) view;
					String caption = attr.getString("caption", "");
					// A caption containing "%(" is kept as a CaptionBinding in bindings so its
					// text can be filled in later; any other caption is set once as fixed text.
					if (!caption.contains("%(")) {
						textView.setText(caption);
					} else {
						rolling.bindings.add(new CaptionBinding(rolling, rolling, caption, textView));
					}
				}
				if (view instanceof SeekBarControl) {
					SeekBarControl slider = (SeekBarControl) view;
					// A slider is bound only for a camera_action of type range; if its cam_setting
					// label has no row in camSettings, the slider is hidden instead.
					if (action.equals("camera_action") && attr.getString("camera_action", "range").equals("range")) {
						String param = attr.getString("cam_setting", "");
						int settingRow = rolling.camSettings.indexOf(param, CameraSettings.labelColumn);
						if (settingRow < 0) {
							slider.setVisibility(View.GONE);
						} else {
							CameraParameterKey key = (CameraParameterKey) rolling.camSettings.get(settingRow, CameraSettings.settingIdColumn);
							if (settingRow != -1) {
								BindingTable values = (BindingTable) rolling.camSettings.get(settingRow, CameraSettings.subSettingsColumn);
								if (values != null) {
									SliderBinding binding = new SliderBinding(rolling, slider, key, rolling);
									// Slider positions index the setting's value table, so a
									// setting with 5 values gives a range of 0 to 4.
									slider.setMax(values.size() - 1);
									slider.changeListener = new SliderChangeListener(rolling, slider, values, key, binding);
									rolling.bindings.add(binding);
								}
							}
						}
					}
				} else {
					// actionListenerFor can return null, which leaves the widget with no click
					// action.
					view.setOnClickListener(rolling.actionListenerFor(rolling, attr));
				}
				if (view instanceof RoundButton) {
					RoundButton button = (RoundButton) view;
					// Focus and rec round buttons get bindings so their look can follow the focus
					// and recording state.
					if ("focus".equals(attr.getString("btn_type", ""))) {
						rolling.bindings.add(new FocusBinding(rolling, button));
					} else if ("rec".equals(attr.getString("btn_type", ""))) {
						rolling.bindings.add(new RecordingStateListener(rolling, button));
					}
				}
			}
		}
	}

	BatteryMonitorTask batteryTask;
	VideoCleanupTask cleanupTask;
	public HandlerThread scriptThread;
	private Handler scriptHandler;

	/**
	 * Creates the handler lazily on scriptThread's looper, so onCreate must already have started
	 * that thread; after shutdown quits the thread, messages posted here are dropped.
	 */
	public final Handler getScriptHandler() {
		if (scriptHandler == null) {
			scriptHandler = new Handler(scriptThread.getLooper());
		}
		return scriptHandler;
	}

	final void cancelTasks() {
		// Cancels with interruption; either task may still be null if restartTasks has not run
		// yet.
		if (batteryTask != null) {
			batteryTask.cancel(true);
		}
		if (cleanupTask != null) {
			cleanupTask.cancel(true);
		}

	}

	private void restartTasks() {
		// Runs from both onCreate and onStart, so the old tasks are cancelled first to keep only
		// one instance of each running.
		cancelTasks();
		batteryTask = new BatteryMonitorTask(this);
		executeTask(batteryTask);
		cleanupTask = new VideoCleanupTask(this);
		executeTask(cleanupTask);

	}

	/** Shut down the Activity, ensuring all Threads are stopped */
	private void shutdown() {
		// Both the stop action and onDestroy call this, so the guard turns the second call into a
		// no-op.
		if (!activityRunning) {
			return;
		}
		activityRunning = false;
		Log.v(logTag, "Pausing timers");
		cancelTasks();
		Log.v(logTag, "Stopping Sensors");
		SensorHub.reset();
		LocationWebContent.stopTracking();
		Log.v(logTag, "Stopping Service");

		stopService(serviceIntent);
		serviceController.core.dispatch(17, this);
		Log.v(logTag, "Stopping Capture");
		serviceController.releasePreview();
		Log.v(logTag, "Notifying scripts");
		// Scripts receive the shutdown event before scriptThread is quit, which is the last point
		// at which that thread still exists.
		for (PluginScript script : (List<PluginScript>) scripts) {
			script.dispatchEvent("shutdown", null);
		}
		Log.v(logTag, "Quitting scriptHandler");
		scriptThread.quit();
		scriptThread.interrupt();

		Log.v(logTag, "Finishing");
		if (returnTo != null) {
			startActivity(returnTo);
		}
		finish();
		BackgroundTasks.runAsync(new IdleRunnable(this), true);
		// onCreate clears this flag at start-up, so finding it false on the next launch means the
		// previous run never reached the end of shutdown.
		AppSettings.setBool(FeatureFlag.StoppedSuccessfully, true);
	}

	final void restoreBrightness() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting instead of a fixed
		// value.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(lp);
		overlayText.setVisibility(View.GONE);
	}

	final View.OnClickListener actionListenerFor(Context ctx, SettingsMap attr) {
		String action = attr.getString("action", "");

		// actionTable is checked first, and it already has rows named take_photo and record_video,
		// so those names are matched here before the branches below are reached.
		int actionId = actionTable.indexOf(action, stringType);
		if (actionId != -1) {
			return new PageClickListener(this, (Integer) actionTable.get(actionId, integerType));
		}

		if (action.equals("tasker")) {

			return new TaskerCommandClickListener(this, (String) attr.get("tasker_action"));
		} else if (action.equals("take_photo")) {

		} else if (action.equals("record_video")) {

		} else if (action.equals("camera_action")) {
			// A cam_setting label missing from camSettings returns null; "set" applies the fixed
			// cam_val, "inc" steps through the value table by increment (default 1), "toggle"
			// switches between two values, and any other type returns null.
			String type = attr.getString("camera_action", "");
			String param = attr.getString("cam_setting", "");
			int settingRow = camSettings.indexOf(param, CameraSettings.labelColumn);
			CameraParameterKey key = null;
			if (settingRow >= 0) {
				key = (CameraParameterKey) camSettings.get(settingRow, CameraSettings.settingIdColumn);
			} else {
				return null;
			}
			if (settingRow != -1) {
				BindingTable values = (BindingTable) camSettings.get(settingRow, CameraSettings.subSettingsColumn);
				if (type.equals("set")) {
					return new ActionClickListener(this, key, attr.getString("cam_val", ""));
				} else if (type.equals("inc")) {
					return new StepClickListener(this, ctx, key, values, attr.getInt("increment", 1));
				} else if (type.equals("toggle")) {
					return new ToggleClickListener(this, ctx, key, attr.getString("toggle_first", ""), attr.getString("toggle_second", ""));
				}
			}
		}
		return null;
	}

	/**
	 * Indexed like the drawers (0 bottom, 1 top, 2 right, 3 left): current scroll offset and its
	 * upper and lower limits, filled in by computeDrawerBounds.
	 */
	int[] drawerOffsets = new int[4], maxOffsets = new int[4], minOffsets = new int[4];
	ArrayList pendingViews;
	ArrayList[] drawerLists;
	private View.OnClickListener actionsButtonListener = new ActionsButtonListener(this);
	int videoClients = 0, audioClients = 0;
	float dimension;
	int batteryPercent = 100;

	/**
	 * Clamps the new offset to the drawer's limits; top becomes the movement that is actually
	 * applied to the drawer's widgets. For example, bottom drawer, offset 0, limits 0 to 100, amt
	 * -30: offset is clamped to 0 and top is 0, so diff is -30 and the layout side is shifted by
	 * -0.3.
	 */
	public final void scrollDrawer(int dimension, int amt) {
		// dimensions: 0=bottom, 1=top, 2=right, 3=left
		boolean vertical = dimension == 1 || dimension == 0;
		List group = drawerLists[dimension];
		int offset = drawerOffsets[dimension];
		offset += amt;
		int top;
		if (offset > maxOffsets[dimension]) {
			offset = maxOffsets[dimension];
			top = offset - drawerOffsets[dimension];
		} else {
			top = amt;
		}
		if (offset < minOffsets[dimension]) {
			offset = minOffsets[dimension];
			top = offset - drawerOffsets[dimension];
		}

		// Only the part of the movement cut off by clamping is passed on, and only in the drawer's
		// opening direction: bottom and right when amt is below top, top and left when amt is
		// above it.
		if (amt != top) {
			float diff = amt - top;
			boolean assign = false;
			if (dimension == 0 || dimension == 2) {
				if (amt < top) {
					assign = true;
				}
			} else {
				if (amt > top) {
					assign = true;
				}
			}
			if (assign) {
				// sideMap swaps 0 with 1 and 2 with 3 before calling shiftSide; diff is a float,
				// so this is float division and gives a fraction of the drawer's maximum offset.
				dragLayout.shiftSide(sideMap[dimension], diff / maxOffsets[dimension]);
			}
		}
		drawerOffsets[dimension] = offset;
		for (Object ob : group) {
			View v = (View) ob;
			CenteredAbsoluteLayout.LayoutParams lp = (CenteredAbsoluteLayout.LayoutParams) v.getLayoutParams();
			int p;
			if (vertical) {
				// Top and bottom drawers move their widgets along y, left and right drawers along
				// x, all by the same clamped amount.
				p = lp.y + top;
				lp.y = p;
			} else {
				p = lp.x + top;
				lp.x = p;
			}

			v.setLayoutParams(lp);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appActive = true;

		// Stays false until shutdown completes, which tells the next launch whether this run
		// stopped normally.
		AppSettings.setBool(FeatureFlag.StoppedSuccessfully, false);

		new ServiceConnector(this, this);
		appState = new AppState();
		AppSettings.isLicensed(this);
		Intent sourceIntent = getIntent();
		// The single "cheat" extra runs before the "cheats" array, and both run before any service
		// or UI setup.
		String cheats[] = sourceIntent.getStringArrayExtra("cheats");
		String cheat = sourceIntent.getStringExtra("cheat");
		if (cheat != null) {
			CheatUtils.executeCheatNoContext(cheat, null);
		}
		if (cheats != null) {
			for (String c : cheats) {
				CheatUtils.executeCheatNoContext(c, null);
			}
		}

		// 50 dp converted to pixels for this screen; at a density of 2.0 it is 100 px.
		dimension = TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

		final CameraDescriptor k = firstKeyType;
		final CameraDescriptor v = secondKeyType;
		final CameraDescriptor i = integerType;
		final CameraDescriptor s = stringType;

		// BindingTable.create reads this flat array four values at a time in the column order k,
		// v, i, s; ids 5 and 6 have no description, and ids 9 to 12 have no title or description.
		actionTable = BindingTable.create(this, new Object[] { R.string.action_focus, R.string.action_focus_desc, 0, "focus",
				R.string.action_stop, R.string.action_stop_desc, 1, "stop", R.string.action_home, R.string.action_home_desc,
				2, "to_background", R.string.action_toggle_flash, R.string.action_toggle_flash_desc, 3, "toggle_led",
				R.string.action_fade, R.string.action_fade_desc, 4, "fade", R.string.share_ip_button, null, 5, "share_ip",
				R.string.show_ip, null, 6, "copyip", R.string.action_disguise, R.string.action_disguise_desc, 7, "disguise",
				R.string.action_command, R.string.action_command_desc, 8, "toggle_preview", null, null, 9,
				"take_photo", null, null, 10, "take_photo_af", null, null, 11, "record_video", null, null,
				12, "record_video_circular" }, new CameraDescriptor[] { k, v, i, s });
		// The custom interface needs both the feature flag and a license check that passes right
		// now.
		customInterface = AppSettings.getBool(FeatureFlag.UseCustomInterface) && AppSettings.isLicensedNow();
		serviceController = new CommandBridge(this);

		interopEndpoint = new ScriptRequestHandler(this, this);
		PowerLock.setState(0);

		// Created on the thread running onCreate, so it posts work to the UI thread.
		uiHandler = new Handler();
		setResult(RESULT_OK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			if (AppSettings.getBool(FeatureFlag.Awake)) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}

		if (AppSettings.getBool(FeatureFlag.EnableSensors)) {
			SensorHub.refresh();
		}

		activityRunning = true;

		serviceController.releasePreview();
		Interop.registerEndpoint(serviceController);
		Interop.registerEndpoint(interopEndpoint);
		CommandBridge controller = serviceController;
		// The core is created only if the controller does not have one yet, then started before
		// anything dispatches to it.
		if (controller.core == null) {
			controller.core = new MainController(controller.context);
		}
		controller.core.start();
		serviceController.core.dispatch(13, null);
		instance = this;

		setContentView(R.layout.rolling);
		rootLayout = ((RelativeLayout) findViewById(R.id.rollingroot));
		// setSystemUiVisibility is reached through reflection so the call still links on older
		// SDKs; low-profile mode dims the system bars.
		if (AppSettings.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Method m = View.class.getMethod("setSystemUiVisibility", int.class);
				m.invoke(rootLayout, View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		TraceLog.trace("Start Rolling");
		overlayText = (TextView) findViewById(R.id.overlay_text);
		webContainer = (LinearLayout) findViewById(R.id.webcontainer);
		bottomLabel = (TextView) findViewById(R.id.bottom_pan_text);
		ipText = (TextView) findViewById(R.id.bottom_ip_text);
		Button b2 = (Button) findViewById(R.id.bottom_button_2);
		Button b1 = (Button) findViewById(R.id.bottom_button);
		// The default bottom label, IP text and both buttons are hidden, and an empty full-screen
		// drag layout is added; its widgets come later from loadInterface once camera settings
		// arrive.
		if (customInterface) {
			bottomLabel.setVisibility(View.GONE);
			ipText.setVisibility(View.GONE);
			b2.setVisibility(View.GONE);
			b1.setVisibility(View.GONE);
			dragLayout = new CenteredAbsoluteLayout(this);
			RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.addView(dragLayout, fill);
			dragLayout.setLayoutParams(fill);
			dragLayout.setOnTouchListener(touchListener);
		}

		final Intent inte = getIntent();
		// Extras can retitle or hide the two bottom buttons; b2 always stops the activity and b1
		// opens the actions list, whatever their captions.
		final String caption1 = inte.getStringExtra("caption1");
		final String caption2 = inte.getStringExtra("caption2");
		boolean hide1 = inte.getBooleanExtra("hidebtn1", false);
		boolean hide2 = inte.getBooleanExtra("hidebtn2", false);
		intent1 = (Intent) inte.getParcelableExtra("intent1");
		intent2 = (Intent) inte.getParcelableExtra("intent2");
		returnTo = (Intent) inte.getParcelableExtra("returnto");
		updateIpText();

		overlayText.setClickable(true);
		overlayText.setOnClickListener(new OverlayClickListener(this));

		if (caption2 != null) {
			b2.setText(caption2);
		}
		if (hide2) {
			b2.setVisibility(View.GONE);
		}
		b2.setOnClickListener(new StopButtonListener(this));

		if (caption1 != null) {
			b1.setText(caption1);
		}
		if (hide1) {
			b1.setVisibility(View.GONE);
		}
		b1.setOnClickListener(actionsButtonListener);

		overlay = (CamOverlay) findViewById(R.id.overlay);
		camPreview = (CamPreview) findViewById(R.id.camPreview);
		// The preview reads its camera through this host; PreviewReadyRunnable is posted so it
		// runs after the view has been laid out.
		camPreview.cameraSource = this;
		camPreview.post(new PreviewReadyRunnable(this));
		CameraFactory.startCamera(this);

		serviceIntent = serviceIntent.setClass(this, WebServer.class);
		serviceIntent.putExtra("intent", getIntent());

		TraceLog.trace("UI OK");

		if (AppSettings.getInt(ConfigKey.AudioMode) == AudioMode.Disabled.id) {
			findViewById(R.id.mutedIndicator).setVisibility(View.VISIBLE);
		}
		serviceController.core.dispatch(16, this);
		// The thread is started before any plugin script is created, so getScriptHandler can get
		// its looper.
		scriptThread = new HandlerThread("scriptHandler");
		scriptThread.start();
		LocationWebContent.resetCache();
		scripts = new ArrayList();
		// Only enabled plugins become scripts, and getItems returns the same list.
		List<PluginInfo> plugins = PluginScanner.listPlugins(this);
		for (PluginInfo plugin : plugins) {
			if (plugin.isEnabled()) {
				PluginScript script = new PluginScript(this, plugin);
				scripts.add(script);
			}
		}

		boolean alreadyRunning = false;
		// WebServer.running is read under WebServer.lock so that a service which is already
		// running is not started a second time.
		synchronized (WebServer.lock) {
			alreadyRunning = WebServer.running;
		}
		if (alreadyRunning) {
			TraceLog.trace("Service already started; not starting again");

		} else {
			TraceLog.traceResult("Service started", startService(serviceIntent));
		}
		restartTasks();
		if (AppSettings.getBool(FeatureFlag.IvideonEnabled)) {
			serviceController.postMessage(CameraParameterKey.IvideonActive, "on");
		}
	}

	@Override
	protected void onDestroy() {
		// Force shutdown()
		super.onDestroy();
		instance = null;
		shutdown();
		Interop.unregisterEndpoint(serviceController);
		Interop.unregisterEndpoint(interopEndpoint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always runs the stop action and consumes the key; if the disguise page was shown,
		// it also sends the user home. Search triggers focus but returns false, so the event still
		// propagates.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleAction(1);
			if (webViewShown) {
				handleAction(2);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			handleAction(0);
		}
		return false;
	}

	@Override
	public boolean usePrimary() {
		return usePrimaryCamera;
	}

	@Override
	public final void setPrimaryCamera(boolean usePrimaryCamera) {
		// The choice is kept for usePrimary, and the camera name configured for that slot is
		// dispatched to the core with code 22.
		this.usePrimaryCamera = usePrimaryCamera;
		MainController core = serviceController.core;
		String camera;
		if (usePrimaryCamera) {
			camera = AppSettings.getString(TextPreference.PrimaryCamera);
		} else {
			camera = AppSettings.getString(TextPreference.SecondaryCamera);
		}
		core.dispatch(22, camera);
	}

	@Override
	public final boolean isRunning() {
		return activityRunning;
	}

	@Override
	public final CommandBridge getController() {
		return serviceController;
	}

	@Override
	public final void attachPreview() {
		CommandBridge controller = serviceController;
		if (controller != null) {
			Rolling.camPreview.resetSurface();
			CamPreview preview = Rolling.camPreview;
			SurfaceHolder holder;
			// When the preview uses the server's surface, that holder from WebServer is attached
			// instead of this activity's own SurfaceView holder.
			if (preview.useServerSurface) {
				holder = WebServer.getSurfaceHolder();
			} else {
				holder = preview.getSurfaceView().getHolder();
			}
			controller.setPreviewHolder(holder);
		}
	}

	@Override
	public final void updateOverlay() {
		if (overlay != null) {
			CamOverlay o = overlay;
			// Does nothing in mode 0; buffers are set up lazily when frameWidth is 0 and set up
			// again whenever getVideoPreview does not return 1, and that frame is skipped.
			if (o.mode != 0) {
				if (o.frameWidth == 0) {
					o.initBuffers();
				}
				if (o.frameWidth != 0) {
					if (Interop.getVideoPreview(o.frameData, o.frameData.length, o.frameWidth, o.frameHeight) != 1) {
						o.initBuffers();
						return;
					}
					if (o.bitmap != null) {
						// Pixels are copied while holding the bitmap's lock, and postInvalidate
						// lets this run off the UI thread.
						synchronized (o.bitmap) {
							o.pixelBuffer.rewind();
							o.bitmap.copyPixelsFromBuffer(o.pixelBuffer);
						}
						o.postInvalidate();
					}
				}
			}
		}
	}

	@Override
	public final List getItems() {
		return scripts;
	}

	@Override
	public void onFrame(CameraSettings settings) {
		// The camera is set on every frame, but the setting table is fetched and the custom
		// interface built only on the first frame, using the attached flag.
		settings.setCamera(this);
		if (!attached) {
			attached = true;
			camSettings = settings.getSettingTable(this);
			if (dragLayout != null) {
				dragLayout.post(new InitRunnable(this));
			}

		}
	}

	/**
	 * For each drawer, finds the widest extent of any widget measured from that drawer's edge. For
	 * example, with height 800, a bottom-drawer widget at y 760 and height 40 gives (800-760)+20 =
	 * 60. An empty drawer keeps -999999 as its maximum.
	 */
	final void computeDrawerBounds() {
		int width = dragLayout.getWidth();
		int height = dragLayout.getHeight();
		for (int i = 0; i < 4; i++) {
			List drawer = drawerLists[i];
			int lowest = -999999;
			for (Object o : drawer) {
				View v = (View) o;

				CenteredAbsoluteLayout.LayoutParams lp = (CenteredAbsoluteLayout.LayoutParams) v.getLayoutParams();
				int bottom = 0;
				if (i == 1) {
					bottom = lp.y + lp.height / 2;
				} else if (i == 0) {
					bottom = (height - lp.y) + lp.height / 2;
				} else if (i == 3) {
					bottom = lp.x + lp.width / 2;
				} else if (i == 2) {
					bottom = (width - lp.x) + lp.width / 2;
				}

				if (bottom > lowest) {
					lowest = bottom;
				}

			}
			// Top and left drawers start at their maximum offset, while bottom and right drawers
			// start at 0; the minimum is always 0.
			if (i == 1 || i == 3) {
				drawerOffsets[i] = lowest;
				maxOffsets[i] = lowest;
			} else {
				drawerOffsets[i] = 0;
				maxOffsets[i] = lowest;
			}
			minOffsets[i] = 0;
		}
	}

	BroadcastReceiver stateReceiver = new ActionReceiver(this);
	BroadcastReceiver connectivityReceiver = new StateReceiver(this);
	Handler messageHandler = new Handler(new HandlerCallback(this));
	public Handler uiHandler;

	final void registerConnectivity() {
		// Called from onStart, so the tasks restart and the inactivity timer resets each time the
		// activity becomes visible.
		restartTasks();
		PowerLock.resetInactivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		IntentFilter actions = new IntentFilter("com.garbelio.webcam.CAMERA_ACTION");
		// From API 33 the not-exported flag makes the camera action receiver accept broadcasts
		// only from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(stateReceiver, actions, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(stateReceiver, actions);
		}
		AppSettings.isLicensedNow();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLabel.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	}

	final void unregisterConnectivity() {
		// Pairs with registerConnectivity; onStop calls this to undo what onStart registered.
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!activityRunning) {
			return;
		}
		registerConnectivity();
		// Streaming is turned off while the activity is visible and turned back on in onStop while
		// still running; with AlwaysOnTop, the activity is also brought back to the front.
		camPreview.setStreaming(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterConnectivity();
		if (activityRunning) {
			camPreview.setStreaming(true);
			if (AppSettings.getBool(FeatureFlag.AlwaysOnTop)) {
				if (activityRunning) {
					startActivity(new Intent().setAction("android.intent.action.MAIN").setClass(this, Rolling.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				}
			}
		}
	}

	int defaultY;
	int defaultX;
	Object lock = new Object();
	boolean pluggedIn;
	String logTag = "Rolling";
	List scripts;
	LicenseCallback orientationListener = new SettingsChangeListener(this);
	/**
	 * Maps a drawer index to the side index passed to dragLayout.shiftSide in scrollDrawer.
	 */
	int[] sideMap = new int[] { 1, 0, 3, 2 };
	View.OnTouchListener touchListener = new DragTouchListener(this);
	long delayMs = 2000;
	/**
	 * Set on the first onFrame call so the camera setting table and the custom interface are built
	 * only once.
	 */
	boolean attached = false;
	ValueChangeListener backgroundListener = new ViewUpdateDispatcher(this);
	/**
	 * Static, so attachPreview and other classes reach the preview without an activity reference;
	 * onCreate assigns it.
	 */
	public static CamPreview camPreview;
	boolean usePrimaryCamera = true;
	TextView bottomLabel;
	TextView ipText;
}
