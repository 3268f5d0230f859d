/*
 * Edits a plugin setting made of a mode and, optionally, an action. onCreate fills a table that
 * pairs each radio id with its mode string, wires the buttons, and restores a bundle passed in by
 * the launching intent. finish() is overridden, so every way out scans the radios and returns the
 * checked mode. The action text is kept in layer.settings, which restore and finish both use and
 * which AddCameraClickListener reaches through the activity it is given.
 */
package com.garbelio.webcam.configpages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.layers.Layer;
import com.garbelio.webcam.utils.CheatUtils;

/**
 * Screen for editing an automation setting: start the server, stop it, or run an action on it.
 * The choice is returned through the plugin extras that TaskerServiceControlReceiver reads.
 */
public class TaskerServiceControl extends Activity {
    static final CameraDescriptor idColumn = new CameraDescriptor(Integer.class);
    static final CameraDescriptor modeColumn = new CameraDescriptor(String.class);

    BindingTable buttons;
    /** The action radio; checked once a camera action has been added. */
    RadioButton actionRadio;
    /** Holds the chosen action under "action". */
    Layer layer = new Layer();

    @Override
    public void finish() {
        // RESULT_CANCELED is the default and stays unless the loop finds a checked radio, so
        // leaving with nothing checked returns a cancellation.
        setResult(Activity.RESULT_CANCELED);

        // Radios are searched in table order, and break stops at the first checked one, so only
        // one result is set.
        for (int i = 0; i < buttons.size(); ++i) {
            RadioButton radio = (RadioButton) findViewById((Integer) buttons.get(i, idColumn));
            if (!radio.isChecked()) {
                continue;
            }
            String mode = (String) buttons.get(i, modeColumn);
            // The radio's visible text starts the blurb that goes into the BLURB extra.
            String blurb = radio.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("tasker_event_mode", mode);
            // Only the action mode carries an action, stored as an empty string when none was
            // chosen. For example, label L with action A gives the blurb "L A".
            if ("action_from_ser".equals(mode)) {
                String action = layer.settings.getString("action", "");
                bundle.putString("tasker_task_action", action);
                blurb += " " + action;
            }
            setResult(Activity.RESULT_OK, new Intent()
                .putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb)
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle));
            break;
        }

        // super.finish() comes after setResult, since the result must be set before the activity
        // finishes to reach the caller.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each row pairs a radio id with its mode string. finish and the restore step below both
        // search the rows in this order.
        buttons = BindingTable.create(this, new Object[]{
            R.id.radioStartServer, "start_server",
            R.id.radioStopServer, "stop_server",
            R.id.radioAction, "action_from_ser"
        }, new CameraDescriptor[]{idColumn, modeColumn});

        CheatUtils.setupActionBarRes(this, R.string.tasker);
        // Must come before the findViewById calls below, because those views only exist once the
        // layout is set.
        setContentView(R.layout.tasker_service_control);

        for (int i = 0; i < buttons.size(); ++i) {
            int id = (Integer) buttons.get(i, idColumn);
            ((RadioButton) findViewById(id)).setOnCheckedChangeListener(new RadioExclusiveListener(this, id));
        }
        actionRadio = (RadioButton) findViewById(R.id.radioAction);
        findViewById(R.id.addActionButton).setOnClickListener(new AddCameraClickListener(this, this));
        findViewById(R.id.finishButton).setOnClickListener(new ServiceControlFinishClickListener(this));

        // When the launching intent carries a bundle, its mode re-checks the matching radio and
        // its action goes back into layer.settings.
        Bundle existingData = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (existingData != null) {
            int index = buttons.indexOf(existingData.getString("tasker_event_mode"), modeColumn);
            // A negative index, for a missing or unknown mode, leaves every radio unchecked.
            if (index >= 0) {
                ((RadioButton) findViewById((Integer) buttons.get(index, idColumn))).setChecked(true);
            }
            String action = existingData.getString("tasker_task_action");
            if (action != null) {
                layer.settings.put("action", action);
            }
        }
    }

    /**
     * The menu path also goes through the overridden finish, so it returns the same result as the
     * finish button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
