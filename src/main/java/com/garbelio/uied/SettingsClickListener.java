/*
 * On click, opens the UiSettings activity from the editor and passes the serialized host context
 * as the uied extra.
 */
package com.garbelio.uied;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garbelio.uied.editors.UiSettings;
import com.garbelio.webcam.settings.SettingsSerializer;

final class SettingsClickListener implements OnClickListener {
  final EditorHost host;

  SettingsClickListener(EditorHost host) {
    this.host = host;
  }

    @Override
    public final void onClick(View v) {
        host.screen.editor.startActivity(new Intent().setClass(host.context, UiSettings.class)
                                        .putExtra("uied", SettingsSerializer.serialize(host.context)));
    }
}
