/*
 * Visits a control view and opens the ControlEditor activity for it. The extras carry a type code,
 * the serialized view and the editor's serialized camera settings.
 */
package com.garbelio.uied;

import android.content.Intent;
import android.view.View;

import com.garbelio.uied.dragdrop.ViewVisitor;
import com.garbelio.uied.dragdrop.button.SeekBarControl;
import com.garbelio.uied.editors.ControlEditor;
import com.garbelio.webcam.settings.SettingsSerializer;

final class ControlEditLauncher implements ViewVisitor {
  final EditorHost host;

  ControlEditLauncher(EditorHost host) {
    this.host = host;
  }

	@Override
	public final void visit(View v) {
		// Type 1 means a SeekBarControl and type 2 any other view; this goes out as the
		// control_type extra.
		int type;
		if(v instanceof SeekBarControl)
			type = 1;
		else type = 2;
		host.screen.editor.startActivity(new Intent().setAction(Intent.ACTION_MAIN).setClass(host.context, ControlEditor.class)
                  .putExtra("control_type", type)
                  .putExtra("control_object", SettingsSerializer.serialize(v))
                  .putExtra("camera_settings", SettingsSerializer.serialize(host.screen.editor.cameraSettings)));
	}
}
