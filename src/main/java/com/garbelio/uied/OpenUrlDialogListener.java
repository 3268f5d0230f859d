/*
 * On any dialog button click, opens the editor help page with an ACTION_VIEW intent started from
 * the editor activity.
 */
package com.garbelio.uied;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements OnClickListener {
  final EditorHost host;

  OpenUrlDialogListener(EditorHost host) {
    this.host = host;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      host.screen.editor.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/editor")));
    }
}
