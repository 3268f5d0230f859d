/*
 * Subclasses assemble screens in code. Each factory makes a preference, sets its texts through
 * setTexts, seeds its state from AppSettings or the caller, and attaches a listener built with the
 * caller's updater, FeatureFlag or store. List preferences store positions as entry values and
 * hand the listener a parallel list of real values, so any object can back an entry. Updaters are
 * also called once while the preference is built, with the initial value and a final true.
 */
package com.garbelio.uied;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the settings pages and the control editors. The screen is built in code by buildScreen,
 * from preferences made by the factories below; values are kept in AppSettings, not in the
 * activity's shared preferences. A title or summary id of -1 means none.
 */
public abstract class DialogPref extends PreferenceActivity {

	protected abstract PreferenceScreen buildScreen();

	/**
	 * A list whose entries are the labels. The chosen position goes to the updater with the value
	 * at that position (the position itself when values is null). With index -1 the current value
	 * is looked up in values; when it is not there, nothing is selected and the updater is not
	 * called until the user chooses.
	 */
	protected ListPreference createPreference(int title, int summary, Object current, int index,
			List<?> values, List<?> labels, PreferenceUpdater updater) {
		// labels sets the size. values, when given, needs at least that many entries, or
		// values.get throws.
		int n = labels.size();
		List<Object> valueList = new ArrayList<Object>(n);
		List<String> labelList = new ArrayList<String>(n);
		// Entry values are "0", "1" and so on. With labels Off/On and values off/torch, the
		// entries read Off/On and store "0"/"1", and the listener maps the stored position back
		// through valueList.
		String[] positions = new String[n];
		for (int i = 0; i < n; i++) {
			valueList.add(values == null ? Integer.valueOf(i) : values.get(i));
			labelList.add(String.valueOf(labels.get(i)));
			positions[i] = String.valueOf(i);
		}
		// The lookup uses equals. A current of "torch" gives index 1, and an unknown value gives
		// -1.
		if (index == -1)
			index = valueList.indexOf(current);

		ListPreference p = new ListPreference(this);
		setTexts(p, title, summary);
		p.setDialogTitle(title);
		p.setEntries(labelList.toArray(new String[n]));
		p.setEntryValues(positions);
		// An index out of range, including -1, leaves nothing selected and skips the initial
		// updater call.
		if (index >= 0 && index < n) {
			p.setValueIndex(index);
			updater.updatePreference(p, valueList.get(index), index, labelList.get(index), true);
		}
		// The listener gets the same lists, so a later choice maps to the same value and label.
		p.setOnPreferenceChangeListener(new ListPreferenceListener(this, labelList, updater, p, valueList));
		return p;
	}

	protected ListPreference createPreference(int title, int summary, Object current, int index,
			Object[] values, Object[] labels, PreferenceUpdater updater) {
		// Arrays.asList wraps the arrays without copying them.
		return createPreference(title, summary, current, index,
				values == null ? null : Arrays.asList(values), Arrays.asList(labels), updater);
	}

	/** A checkbox mirroring a feature flag, shown inverted when asked. */
	protected CheckBoxPreference createPreference(FeatureFlag flag, boolean inverted, int title, int summary,
			CheckBoxConfirmer confirmer) {
		CheckBoxPreference p = new CheckBoxPreference(this);
		setTexts(p, title, summary);
		// XOR with inverted: a true flag with inverted true shows unchecked.
		p.setChecked(AppSettings.getBool(flag) ^ inverted);
		p.setOnPreferenceChangeListener(new CheckBoxPreferenceListener(this, inverted, flag, confirmer, p, false));
		return p;
	}

	protected CheckBoxPreference createPreference(FeatureFlag flag, boolean inverted, int title, int summary) {
		return createPreference(flag, inverted, title, summary, null);
	}

	/** A checkbox whose changes go to the updater alone. */
	protected CheckBoxPreference createPreference(int title, int summary, boolean checked, PreferenceUpdater updater) {
		CheckBoxPreference p = new CheckBoxPreference(this);
		setTexts(p, title, summary);
		p.setChecked(checked);
		p.setOnPreferenceChangeListener(new CheckBoxChangeListener(this, updater, p));
		return p;
	}

	/** A number field for an int setting; the summary text is the dialog's message. */
	protected EditTextPreference createPreference(int title, int summary, ConfigKey key, PreferenceUpdater updater) {
		EditTextPreference p = new EditTextPreference(this);
		// Read once at build time. Both the text and the first updater call use this value, with
		// index -1 and an empty label because there is no list.
		int value = AppSettings.getInt(key);
		p.setTitle(title);
		p.setDialogTitle(title);
		if (summary != -1)
			p.setDialogMessage(summary);
		// The number input class without the signed flag gives a digit keyboard with no minus
		// sign.
		p.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		p.setText(String.valueOf(value));
		p.setOnPreferenceChangeListener(new IntPreferenceListener(this, updater));
		updater.updatePreference(p, value, -1, "", true);
		return p;
	}

	/** An item that runs the listener when clicked. */
	protected PreferenceScreen createPreference(int title, int summary, OnPreferenceClickListener listener) {
		// A PreferenceScreen with no children is a plain clickable row, and its click goes to the
		// listener.
		PreferenceScreen p = getPreferenceManager().createPreferenceScreen(this);
		setTexts(p, title, summary);
		p.setOnPreferenceClickListener(listener);
		return p;
	}

	/** An item that starts the intent when clicked. */
	protected PreferenceScreen createIntentPreference(int title, int summary, Intent intent) {
		return createPreference(title, summary, new IntentPreferenceClickListener(this, intent));
	}

	/**
	 * A list of the supported modes of a camera setting, labelled from an array of "value|label"
	 * entries and stored as a string.
	 */
	protected ListPreference createModePreference(int title, TextPreference key, List<String> modes, int arrayRes) {
		// createPreference sizes the list by labels and reads modes at each position, so this list
		// must be at least as long as labels.
		List<String> labels = CheatUtils.resolveLabels(this, arrayRes, modes.toArray(new String[0]));
		// With index -1 the stored string is looked up among modes. A stored mode the camera does
		// not list leaves nothing selected.
		return createPreference(title, -1, AppSettings.getString(key), -1, modes, labels,
				new ListPreferenceUpdater(this, key));
	}

	private static void setTexts(android.preference.Preference p, int title, int summary) {
		// Title and summary are checked separately, so either can be omitted with -1.
		if (title != -1)
			p.setTitle(title);
		if (summary != -1)
			p.setSummary(summary);
	}
}
