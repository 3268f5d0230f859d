/*
 * Empty button handler for the info dialog; pressing the button only closes the dialog through the
 * alert's built-in dismissal.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class InfoDialogDismissListener implements DialogInterface.OnClickListener {
    InfoDialogDismissListener(InfoDialogClickListener infodialogclicklistener) {
        parent = infodialogclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    final InfoDialogClickListener parent;
}
