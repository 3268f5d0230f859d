/*
 * Builds its preference screen in code, and onCreate hands buildScreen's result to initScreen. One
 * category starts the server screen and opens the connection help; the other holds one preference
 * per settings page. Most entries open an activity by intent. The connection help is answered by
 * this class's onPreferenceClick, and the user-interface entry by an EditorLaunchCallback.
 */
package com.garbelio.webcam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.configpages.CameraConfiguration;
import com.garbelio.webcam.configpages.CloudStreamingConfiguration;
import com.garbelio.webcam.configpages.IPWPreferenceBase;
import com.garbelio.webcam.configpages.LocalConfiguration;
import com.garbelio.webcam.configpages.MotionDetection;
import com.garbelio.webcam.configpages.OverlayConfiguration;
import com.garbelio.webcam.configpages.PowerConfiguration;
import com.garbelio.webcam.configpages.ScriptListConfiguration;
import com.garbelio.webcam.configpages.SensorConfiguration;

/**
 * The launcher: the settings hub. It starts the camera server screen, answers "how do I
 * connect?", and opens each settings page.
 */
public class Configuration extends IPWPreferenceBase implements Preference.OnPreferenceClickListener {
	/**
	 * One shared column serves every help table; each click creates a new table that uses it.
	 */
	static final CameraDescriptor answerColumn = ColumnFactory.stringColumn();

	@Override
	protected final PreferenceScreen buildScreen() {
		final PreferenceManager pm = getPreferenceManager();
		final PreferenceScreen prs = pm.createPreferenceScreen(this);
		{
			final PreferenceCategory pc = new PreferenceCategory(this);
			pc.setTitle(R.string.service_control);
			prs.addPreference(pc);
			pc.addPreference(createIntentPreference(R.string.start_server, -1,
					new Intent(this, Rolling.class)));
			// This class is given as the listener, so a click here lands in onPreferenceClick
			// below.
			pc.addPreference(createPreference(R.string.how_do_i_connect, -1, this));
		}
		{
			final PreferenceCategory pc = new PreferenceCategory(this);
			pc.setTitle(R.string.configuration);
			prs.addPreference(pc);
			pc.addPreference(createIntentPreference(R.string.connection_settings, -1,
					new Intent(this, LocalConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.video_preferences, -1,
					new Intent(this, CameraConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.power_categ, -1,
					new Intent(this, PowerConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.motion_detection, -1,
					new Intent(this, MotionDetection.class)));
			pc.addPreference(createIntentPreference(R.string.osd_categ, -1,
					new Intent(this, OverlayConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.cfg_streaming, -1,
					new Intent(this, CloudStreamingConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.sensors, R.string.sensors_desc,
					new Intent(this, SensorConfiguration.class)));
			pc.addPreference(createIntentPreference(R.string.plugins, R.string.scripts_desc,
					new Intent(this, ScriptListConfiguration.class)));
			// This entry opens no intent itself; EditorLaunchCallback handles its click.
			pc.addPreference(createPreference(R.string.user_interface, -1, new EditorLaunchCallback(this)));
		}
		return prs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreen(buildScreen());
	}

	/** "How do I connect?": pick the situation, read the answer. */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// questions and answers are matched by index: dialog item i shows questions[i] and table
		// row i holds answers[i], so both arrays must keep the same length and order.
		final int[] questions = { R.string.howto_q_lan_local, R.string.howto_q_lan_inet,
				R.string.howto_q_inet_local, R.string.howto_q_inet_inet, R.string.howto_q_idk };
		final int[] answers = { R.string.howto_lan_local, R.string.howto_lan_inet,
				R.string.howto_inet_local, R.string.howto_inet_inet, R.string.howto_idk };
		final String[] labels = new String[questions.length];
		// The table is created with no rows, and the loop adds one row per question.
		final BindingTable table = BindingTable.create(this, null, new CameraDescriptor[] { answerColumn });
		for (int i = 0; i < questions.length; i++) {
			labels[i] = getString(questions[i]);
			table.addRow().set(answerColumn, getString(answers[i]));
		}
		new AlertDialog.Builder(this).setTitle(R.string.how_do_you_want_to_connect)
				.setItems(labels, new DialogItemListener(this, table, answerColumn)).show();
		// Returning true marks the click as handled.
		return true;
	}
}
