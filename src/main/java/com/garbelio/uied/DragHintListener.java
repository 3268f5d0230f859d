/*
 * Swaps the editor's hint text and icon while a drag session runs, and restores them when it
 * stops.
 */
package com.garbelio.uied;

import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.DragSession;
import com.garbelio.webcam.R;

final class DragHintListener implements DragSession {
  final EditorHost host;

  DragHintListener(EditorHost host) {
    this.host = host;
  }

   @Override
   public final void start() {
        host.screen.editor.hintText.setText(R.string.tosave_add);
        host.screen.editor.hintText.setCompoundDrawables(host.screen.editor.hintIconActive, null, null, null);
        // Counts ControlType children and stops once a second one is found, so cnt ends as 0, 1 or
        // 2.
        int cnt = 0;
        for (int i=0; i<host.screen.editor.canvas.getChildCount(); i++) {
            if (host.screen.editor.canvas.getChildAt(i) instanceof ControlType) if (++cnt > 1) break;
        }
        // The hint animates only when the canvas holds exactly one control.
        if (cnt == 1 ) host.screen.editor.hintText.startAnimation(host.screen.editor.hintAnimation);
    }

   @Override
   public final void stop() {
        host.screen.editor.hintText.setText(R.string.tosave_drag);
        host.screen.editor.hintText.setCompoundDrawables(host.screen.editor.hintIconIdle, null, null, null);
        // Clears any animation that start() began.
        host.screen.editor.hintText.setAnimation(null);
    }
}
