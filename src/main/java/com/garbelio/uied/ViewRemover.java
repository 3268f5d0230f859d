/*
 * Visitor that removes each visited view from the editor canvas.
 */
package com.garbelio.uied;

import android.view.View;

import com.garbelio.uied.dragdrop.ViewVisitor;

final class ViewRemover implements ViewVisitor {
  final EditorHost host;

  ViewRemover(EditorHost host) {
    this.host = host;
  }

  @Override
  public final void visit(View v) {
	host.screen.editor.canvas.removeView(v);
  }
}
