/*
 * Dialog click listener that takes no action, whichever button is pressed.
 */
package com.garbelio.uied;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class NoOpDialogListener implements OnClickListener {
  final EditorHost host;

  NoOpDialogListener(EditorHost host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
