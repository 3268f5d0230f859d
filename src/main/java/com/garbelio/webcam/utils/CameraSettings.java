/*
 * Holds one opened camera's setting rows and turns them into tables and JSON. Every lookup goes
 * through handlerFor, which finds the key's row in settings and delegates to that row's
 * CameraSettingHandler. Rows whose handler is null are unknown to setValue and are skipped by
 * getSettingTable and appendJson. Subclasses supply the sizes, rates and zoom data the handlers
 * read, and sendTo pushes the stored values to a CameraHandle.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.StringIds;
import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.CameraHost;
import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.MainController;

import org.json.JSONObject;

import java.util.List;

/**
 * Settings of one opened camera. Each row of {@link #settings} pairs a CameraParameterKey with its
 * label string id, a flag value and the CameraSettingHandler that reads and writes it.
 */
public abstract class CameraSettings {
	// columns of the setting rows
	static final CameraDescriptor<CameraParameterKey> idColumn = new CameraDescriptor<CameraParameterKey>(CameraParameterKey.class);
	/**
	 * Holds an Android string resource id, resolved with context.getString in getSettingTable.
	 */
	static final CameraDescriptor<Integer> labelIdColumn = new CameraDescriptor<Integer>(Integer.class);
	/**
	 * Starting flags of the row; getSettingTable adds singleValueFlag or noValuesFlag to them.
	 */
	static final CameraDescriptor<Integer> flagColumn = new CameraDescriptor<Integer>(Integer.class);
	static final CameraDescriptor<CameraSettingHandler> handlerColumn = new CameraDescriptor<CameraSettingHandler>(CameraSettingHandler.class);
	static final ColumnSet columnSet = new ColumnSet();

	/** The columns of a setting row, in cell order, and the extra video size column. */
	static final class ColumnSet {
		/**
		 * videoSizeColumn is not among getColumns, so setting rows never carry it.
		 */
		final CameraDescriptor videoSizeColumn = ColumnFactory.newColumn();

		/**
		 * Builds a new array on each call, so callers may keep or change it.
		 */
		CameraDescriptor[] getColumns() {
			return new CameraDescriptor[] { idColumn, labelIdColumn, flagColumn, handlerColumn };
		}
	}

	/** Rows every camera has; each camera type sets the handler of its own copy. */
	static BindingTable settingTable = BindingTable.create(null, new Object[] {
			CameraParameterKey.VideoSize, StringIds.resolution, 0, null }, columnSet.getColumns());

	// columns of the table built by getSettingTable
	public static final CameraDescriptor<String> labelColumn = new CameraDescriptor<String>(String.class);
	public static final CameraDescriptor<CameraParameterKey> settingIdColumn = new CameraDescriptor<CameraParameterKey>(CameraParameterKey.class);
	public static final CameraDescriptor<BindingTable> subSettingsColumn = new CameraDescriptor<BindingTable>(BindingTable.class);
	public static final CameraDescriptor<Integer> flagsColumn = new CameraDescriptor<Integer>(Integer.class);
	public static final CameraDescriptor<String> limitColumn = new CameraDescriptor<String>(String.class);
	/**
	 * The same column object serves option tables and getSettingTable's rows, so values are looked
	 * up in one column throughout.
	 */
	public static final CameraDescriptor valueColumn = ColumnFactory.altValueColumn;
	public static final CameraDescriptor<String> displayColumn = new CameraDescriptor<String>(String.class);

	/**
	 * Bit flags combined with |. For example, a row starting at 1 that has one option ends as 3.
	 */
	public static final int cannotSetRuntimeFlag = 1;
	public static final int singleValueFlag = 2;
	public static final int noValuesFlag = 4;

	static final String[] offValues = { "off" };
	static final String[] onOffValues = { "on", "off" };

	/**
	 * Must be set before any lookup, because handlerFor reads it directly.
	 */
	public BindingTable settings;
	public Object cachedSettings;
	public CameraHost camera;

	public abstract List getResolutions();
	public abstract List getPhotoSizes();
	public abstract int getMaxFps();
	public abstract Dimensions getResolution();
	public abstract Dimensions getPhotoSize();
	public abstract List getFrameRates();
	public abstract void sendTo(CameraHandle handle);
	public abstract boolean setZoomIndex(int index);
	public abstract int getZoomIndex();
	public abstract List getZoomLevels();
	public abstract void reset();

	public void setCamera(CameraHost host) {
		camera = host;
	}

	public List supportedSizes() {
		return getResolutions();
	}

	/** True while video is being recorded. */
	public boolean isVideoRecording() {
		// A global flag, so every CameraSettings instance reports the same value.
		return MainController.videoRecording;
	}

	/**
	 * Finds the key's row with indexOf. Returns null when there is no row, or when the row has no
	 * handler yet.
	 */
	final CameraSettingHandler handlerFor(CameraParameterKey key) {
		int row = settings.indexOf(key, idColumn);
		return row < 0 ? null : (CameraSettingHandler) settings.get(row, handlerColumn);
	}

	/** Stores value for key in this object; the camera gets it at the next sendTo. */
	public boolean setValue(CameraParameterKey key, String value) {
		CameraSettingHandler handler = handlerFor(key);
		// An unknown key or a row without a handler gives false and changes no state.
		return handler != null && handler.setValue(this, value);
	}

	public String getValueText(Context context, CameraParameterKey key) {
		CameraSettingHandler handler = handlerFor(key);
		return handler == null ? null : handler.getValue(this, context);
	}

	/** The choices of key, as rows of valueColumn and displayColumn; null for an unknown key. */
	public BindingTable getSettingOptions(Context context, CameraParameterKey key) {
		CameraSettingHandler handler = handlerFor(key);
		if (handler == null) return null;
		ChoiceList choices = new ChoiceList();
		handler.fillOptions(this, context, choices);
		return optionTable(context, choices);
	}

	/**
	 * Picks each option's display text in steps: entries, else values; then defaults replace it;
	 * else string ids from intValues when a context is given. Example: values {"on","off"} with
	 * only entries {"On","Off"} gives the rows ("on","On") and ("off","Off"). Every non-null array
	 * must be at least as long as values.
	 */
	static BindingTable optionTable(Context context, ChoiceList choices) {
		BindingTable options = BindingTable.create(context, null, new CameraDescriptor[] { valueColumn, displayColumn });
		// With no values the table is empty, which getSettingTable marks with noValuesFlag.
		if (choices.values == null) return options;
		for (int i = 0; i < choices.values.length; i++) {
			String display = choices.entries != null ? choices.entries[i] : choices.values[i];
			if (choices.defaults != null) display = choices.defaults[i];
			else if (choices.intValues != null && context != null) display = context.getString(choices.intValues[i]);
			options.addRow(new Object[] { choices.values[i], display });
		}
		return options;
	}

	/** One row a setting that this camera has: name, key, options, flags, label, value and its text. */
	public BindingTable getSettingTable(Context context) {
		BindingTable table = BindingTable.create(context, null, new CameraDescriptor[] { labelColumn,
				settingIdColumn, subSettingsColumn, flagsColumn, limitColumn, valueColumn, displayColumn });
		for (int row = 0; row < settings.size(); row++) {
			CameraSettingHandler handler = (CameraSettingHandler) settings.get(row, handlerColumn);
			if (handler == null) continue;
			CameraParameterKey key = (CameraParameterKey) settings.get(row, idColumn);
			BindingTable options = getSettingOptions(context, key);
			String value = handler.getValue(this, context);
			int flags = ((Integer) settings.get(row, flagColumn)).intValue();
			// Flags come from the option count on each call: none adds noValuesFlag, exactly one
			// adds singleValueFlag, and more adds nothing.
			if (options.size() == 0) flags |= noValuesFlag;
			else if (options.size() == 1) flags |= singleValueFlag;
			// When the value is not among the options, the raw value is shown as its own display
			// text.
			int index = options.indexOf(value, valueColumn);
			String label = context.getString(((Integer) settings.get(row, labelIdColumn)).intValue());
			// Cells follow the column order given to create, so labelColumn gets key.name() and
			// limitColumn gets the localized label.
			table.addRow(new Object[] { key.name(), key, options, flags, label, value,
					index < 0 ? value : options.get(index, displayColumn) });
		}
		return table;
	}

	public BindingTable createTable(Context context) {
		return getSettingTable(context);
	}

	/**
	 * Writes {"curvals":{key:value,...}} and, when detailed, "avail":{key:[values]} for the
	 * settings that have a value.
	 */
	public void appendJson(Context context, StringBuilder out, boolean detailed) {
		// A setting whose value is null is left out of both objects. For VideoSize at "1280x720"
		// while not recording, the non-detailed output is like
		// {"curvals":{"VideoSize":"1280x720","VideoRecording":"off"}}.
		JSONObject curvals = new JSONObject();
		JSONObject avail = new JSONObject();
		try {
			for (int row = 0; row < settings.size(); row++) {
				CameraSettingHandler handler = (CameraSettingHandler) settings.get(row, handlerColumn);
				if (handler == null) continue;
				CameraParameterKey key = (CameraParameterKey) settings.get(row, idColumn);
				String value = handler.getValue(this, context);
				if (value == null) continue;
				curvals.put(key.name(), value);
				if (detailed) {
					ChoiceList choices = new ChoiceList();
					handler.fillOptions(this, context, choices);
					// A handler that fills no values still gets an empty array here.
					avail.put(key.name(), new org.json.JSONArray(choices.values == null
							? new String[0] : choices.values));
				}
			}
			// Always written, so curvals is never empty, even when no setting has a handler.
			curvals.put(CameraParameterKey.VideoRecording.name(), isVideoRecording() ? "on" : "off");
			JSONObject result = new JSONObject().put("curvals", curvals);
			if (detailed) result.put("avail", avail);
			out.append(result.toString());
		} catch (org.json.JSONException e) {
			// The checked JSONException is rethrown unchecked, so appendJson declares no
			// exception.
			throw new RuntimeException(e);
		}
	}
}
