/*
 * Runs each cheat carried in the launching data URI, then shows one line per cheat marked with a
 * tick or a cross for its outcome, and wires a button to ShowResultListener.
 */
package com.garbelio.webcam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.garbelio.webcam.utils.CheatUtils;

public class QRCheatActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.qr_cheat_activity);
    String uri = getIntent().getData().toString();
    uri = uri.replaceFirst("ipwcheat:", "");
    // Once the prefix is dropped, "ipwcheat:a;b" gives the cheats a and b; split discards trailing
    // empty entries, so a trailing semicolon adds none.
    String[] cheats = uri.split(";");
    uri = "";
    for (String c: cheats) {
      boolean success = CheatUtils.executeCheat(this, c, null);
      uri += (success ? "✔": "✘") + " " + c + "\n";
    }
    TextView result = (TextView)findViewById(R.id.result_text);
    result.setText(uri);
    ((Button)findViewById(R.id.show_result)).setOnClickListener(
        new ShowResultListener(this));
  }

}
