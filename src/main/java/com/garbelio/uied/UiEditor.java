/*
 * Runs a full-screen editor for the custom control layout. onCreate builds the canvas, its touch
 * and drag helpers, the hint texts and four page buttons, then loads the stored layout string as
 * controls. The controls are children of the canvas alongside those fixed views, so every pass
 * over the children picks them out by ControlType. getConfig turns them back into a layout string
 * with their current positions, and saveChanges stores it. Back asks whether to save or discard
 * instead of closing at once.
 */
package com.garbelio.uied;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.button.HighlightButton;
import com.garbelio.uied.dragdrop.button.ViewFactory;
import com.garbelio.webcam.R;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.script.ScriptTokenizer;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraSettings;
import com.garbelio.webcam.utils.TextPreference;

/**
 * The custom interface editor. The saved layout (TextPreference.CustomInterface) is laid out on
 * the canvas; swiping from an edge brings in the page buttons: add, settings, remove and edit.
 * Controls are dragged, pinched, and dropped on remove or edit. Back offers to save.
 */
public class UiEditor extends Activity {
	/**
	 * The flag is static, so it is shared by all instances; onCreate clears it on each start.
	 */
	public static boolean exiting;

	EditorCanvas canvas;
	EditorHost host;
	PageScroller scroller;
	int swipeDirection = -1;
	int touchSlop;
	View[] pages;
	CenteredAbsoluteLayout.LayoutParams[] pageParams;
	int pageWidth, pageHeight;
	TextView hintText;
	Drawable hintIconActive, hintIconIdle;
	Animation hintAnimation;
	View dragOverlay;
	BindingTable cameraSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before any content is set; the window then has no title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		exiting = false;
		// The caller passes the setting table as a Registry handle; with no extra, the handle read
		// is -1.
		cameraSettings = (BindingTable) Registry.get(getIntent().getIntExtra("camera_settings", -1));
		// Without a table from the caller, an empty one with the same four columns is used, so
		// later lookups find no rows instead of meeting null.
		if (cameraSettings == null)
			cameraSettings = BindingTable.create(this, new Object[0], new CameraDescriptor[] { CameraSettings.labelColumn,
					CameraSettings.flagsColumn, CameraSettings.limitColumn, CameraSettings.subSettingsColumn });
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// Page buttons are 72dp square, which is 144 pixels at a density of 2.
		pageWidth = pageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, metrics);

		canvas = new EditorCanvas(this);
		host = new EditorHost(this, canvas);
		canvas.session = new DragHintListener(host);
		canvas.setOnTouchListener(new PageSwipeTouchListener(host));

		hintIconActive = getResources().getDrawable(R.drawable.uied_hint_active);
		hintIconIdle = getResources().getDrawable(R.drawable.uied_hint_idle);
		int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		// setCompoundDrawables draws with the drawables' own bounds, so both icons get a 16dp box
		// here.
		hintIconActive.setBounds(0, 0, icon, icon);
		hintIconIdle.setBounds(0, 0, icon, icon);
		// Fades between full and 20% opacity over 600 ms, back and forth without end; it is not
		// started here.
		hintAnimation = new AlphaAnimation(1, 0.2f);
		hintAnimation.setDuration(600);
		hintAnimation.setRepeatMode(Animation.REVERSE);
		hintAnimation.setRepeatCount(Animation.INFINITE);
		hintText = new TextView(this);
		hintText.setText(R.string.tosave_drag);
		hintText.setCompoundDrawables(hintIconIdle, null, null, null);
		canvas.addView(hintText, new CenteredAbsoluteLayout.LayoutParams(CenteredAbsoluteLayout.LayoutParams.WRAP_CONTENT,
				CenteredAbsoluteLayout.LayoutParams.WRAP_CONTENT, metrics.widthPixels / 2, metrics.heightPixels - pageHeight));
		TextView overlay = new TextView(this);
		overlay.setText(R.string.uied_swipe_hint);
		dragOverlay = overlay;
		canvas.addView(overlay, new CenteredAbsoluteLayout.LayoutParams(CenteredAbsoluteLayout.LayoutParams.WRAP_CONTENT,
				CenteredAbsoluteLayout.LayoutParams.WRAP_CONTENT, metrics.widthPixels / 2, pageHeight));

		Button add = new Button(this);
		add.setText(R.string.uied_add);
		add.setOnClickListener(new AddControlClickListener(host));
		Button settings = new Button(this);
		settings.setText(R.string.uied_settings);
		settings.setOnClickListener(new SettingsClickListener(host));
		HighlightButton remove = new HighlightButton(this);
		remove.setText(R.string.uied_remove);
		remove.dropHandler = new ViewRemover(host);
		HighlightButton edit = new HighlightButton(this);
		edit.setText(R.string.uied_edit);
		edit.dropHandler = new ControlEditLauncher(host);
		pages = new View[] { add, settings, remove, edit };
		pageParams = new CenteredAbsoluteLayout.LayoutParams[pages.length];
		for (int i = 0; i < pages.length; i++) {
			// Out of sight above the canvas until a swipe brings them in.
			pageParams[i] = new CenteredAbsoluteLayout.LayoutParams(pageWidth, pageHeight, 0, -pageHeight / 2);
			canvas.addView(pages[i], pageParams[i]);
		}
		scroller = new PageScroller(this);
		// The scroller's rest position matches the y at which the buttons are hidden.
		scroller.origin = -pageHeight / 2;

		String layout = AppSettings.getString(TextPreference.CustomInterface);
		loadLayout(layout);
		setContentView(canvas);
		// With no stored layout, a help dialog offers the help page or OK.
		if (layout.length() == 0)
			new AlertDialog.Builder(this).setMessage(R.string.uied_help)
					.setPositiveButton(R.string.help_title, new OpenUrlDialogListener(host))
					.setNegativeButton(android.R.string.ok, new NoOpDialogListener(host)).show();
	}

	/** Adds the controls of a layout string; a control without x/y goes to the screen centre. */
	final void loadLayout(String layout) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Before the first layout pass the canvas is 0 wide and 0 high, so the screen's centre is
		// used instead.
		int cx = canvas.getWidth() > 0 ? canvas.getWidth() / 2 : metrics.widthPixels / 2;
		int cy = canvas.getHeight() > 0 ? canvas.getHeight() / 2 : metrics.heightPixels / 2;
		ScriptTokenizer parser = ScriptTokenizer.parse(layout);
		// Each pass reads a control name and its attribute text; names that ViewFactory can't
		// build are skipped.
		while (parser.current().type != 3) {
			String name = parser.nextName();
			SettingsMap attr = SettingsMap.parse(parser.current().text());
			View view = ViewFactory.create(this, name, false);
			if (view == null) continue;
			// Width and height start at 0, and a stored x or y overrides the centre.
			CenteredAbsoluteLayout.LayoutParams params = new CenteredAbsoluteLayout.LayoutParams(0, 0, attr.getInt("x", cx), attr.getInt("y", cy));
			// Below the page buttons, so they stay on top.
			canvas.addView(view, canvas.indexOfChild(pages[0]), params);
			((SettingsLoadable) view).loadSettings(attr);
		}
	}

	/**
	 * A spec has the same form as a layout string, so one call may add several controls.
	 */
	public void addControl(String spec) {
		loadLayout(spec);
	}

	/** The layout string Rolling reads: type(settings) for each control, x/y included. */
	public String getConfig() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < canvas.getChildCount(); i++) {
			View v = canvas.getChildAt(i);
			// Hint texts and page buttons are not ControlType, so they are left out.
			if (!(v instanceof ControlType)) continue;
			ControlType c = (ControlType) v;
			SettingsMap s = c.getSettings();
			c.saveSettings(s);
			CenteredAbsoluteLayout.LayoutParams lp = (CenteredAbsoluteLayout.LayoutParams) v.getLayoutParams();
			// Current positions overwrite any stored x/y, so drags made since loading are kept: a
			// control at 120,300 saves x 120 and y 300.
			s.set("x", lp.x);
			s.set("y", lp.y);
			// Entries follow one another with no separator.
			b.append(c.getType()).append('(').append(s).append(')');
		}
		return b.toString();
	}

	public void saveChanges() {
		AppSettings.setString(TextPreference.CustomInterface, getConfig());
	}

	/** Removes every control from the canvas. */
	public void reset() {
		// Walks backward so that a removal doesn't shift the children still to be visited. Going
		// forward, removing the child at index 2 would move the next child into index 2, and the
		// loop would skip it.
		for (int i = canvas.getChildCount() - 1; i >= 0; i--)
			if (canvas.getChildAt(i) instanceof ControlType) canvas.removeViewAt(i);
	}

	@Override
	public void onBackPressed() {
		// A one-column table holds the two choices, and the listener gets it with its column to
		// map the picked index back to its string.
		CameraDescriptor item = ColumnFactory.newPrimaryDescriptor();
		BindingTable choices = BindingTable.create(this, new Object[] { R.string.btn_exit_save, R.string.btn_discard },
				new CameraDescriptor[] { item });
		new AlertDialog.Builder(this).setItems(choices.labels(item), new ExitDialogListener(this, choices, item)).show();
	}
}
