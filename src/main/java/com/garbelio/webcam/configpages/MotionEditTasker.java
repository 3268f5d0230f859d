/*
 * Edits one motion event condition passed in and out through an intent bundle. onCreate lays out
 * four radio choices and checks the one whose mode matches the incoming bundle; finish writes the
 * checked choice back as the result. Both use the choices table, where each row holds a radio
 * button id, a blurb string and a mode number, so a stored mode maps to a button and a checked
 * button maps back to a mode.
 */
package com.garbelio.webcam.configpages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.CheatUtils;

public class MotionEditTasker extends Activity {
    /**
     * Column keys of the choices table: radio button id, blurb text and mode number.
     */
    static final CameraDescriptor radioIdKey = new CameraDescriptor(Integer.class);
    static final CameraDescriptor blurbKey = new CameraDescriptor(Integer.class);
    static final CameraDescriptor modeKey = new CameraDescriptor(Integer.class);

    /**
     * Set in onCreate and read by finish, so finish must not run before onCreate.
     */
    BindingTable choices;
    EditText customEventText;

    @Override
    public void finish() {
        // The result stays cancelled unless a checked button is found below, which replaces it
        // with RESULT_OK and the data intent.
        setResult(Activity.RESULT_CANCELED);

        // Rows are scanned in table order and the loop stops at the first checked button.
        for (int i = 0; i < choices.size(); ++i) {
            RadioButton radio = (RadioButton) findViewById(((Integer)choices.valueAt(i, radioIdKey)));
            if (!radio.isChecked()) {
                continue;
            }

            Intent data = new Intent();
            Bundle bundle = new Bundle();

            int mode = ((Integer)choices.valueAt(i, modeKey)).intValue();
            bundle.putInt("tasker_event_mode", mode);

            // Mode 3 builds its blurb from the prefix plus the typed text and also puts the text
            // in the bundle as tasker_custom_event_id.
            if (mode == 3) {
                data.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", getString(R.string.onPrefix) +
                    " " + customEventText.getText());
                bundle.putString("tasker_custom_event_id", customEventText.getText().toString());
            } else {
                // Only rows other than mode 3 reach here; mode 3's blurb column is null, so
                // unboxing it would fail.
                int text = (Integer)choices.valueAt(i, blurbKey);
                data.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", getString(text));
            }
            data.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
            setResult(Activity.RESULT_OK, data);

            break;
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Modes 0, 2, 4 and 3 go with on, while, after and custom. The custom row has no fixed
        // blurb because finish builds one from the typed text.
        choices = BindingTable.create(this, new Object[]{
            R.id.radioOnMotion, R.string.onMotion, 0,
            R.id.radioWhileMotion, R.string.whileMotion, 2,
            R.id.radioAfterMotion, R.string.afterMotion, 4,
            R.id.radioOnCustom, null, 3
        }, new CameraDescriptor[]{radioIdKey, blurbKey, modeKey});

        CheatUtils.setupActionBarRes(this, R.string.set_condition);
        setContentView(R.layout.tasker_motion);

        Button saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new FinishClickListener(this));

        Intent intent = getIntent();
        Bundle existingData = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        customEventText = (EditText)findViewById(R.id.customPreposition);

        if (existingData != null) {
            // A missing mode reads as -1, which matches no row, so no button is checked in
            // advance.
            int setting = existingData.getInt("tasker_event_mode", -1);
            int index = choices.indexOf(setting, modeKey);
            if (index >= 0) {
                int buttonId = (Integer)choices.valueAt(index, radioIdKey);

                RadioButton radio = (RadioButton) findViewById(buttonId);
                radio.setChecked(true);

                if (setting == 3) {
                    String customEvent = existingData.getString("tasker_custom_event_id");
                    // An absent custom id shows as empty text.
                    if (customEvent == null) {
                        customEvent = "";
                    }
                    customEventText.setText(customEvent);
                }
            }
        }
    }

    /**
     * Any menu item goes through finish, which stores the checked choice as the result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
