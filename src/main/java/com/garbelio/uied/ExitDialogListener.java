/*
 * Handles the exit dialog choice: save then finish, or discard and finish. Any other row leaves
 * the editor open.
 */
package com.garbelio.uied;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.R;

final class ExitDialogListener implements OnClickListener {
  final UiEditor editor;

  final BindingTable choices;

  final CameraDescriptor selectedItem;

  ExitDialogListener(UiEditor editor,
                      final BindingTable choices,
                      CameraDescriptor selectedItem) {
    this.editor = editor;
    this.choices = choices;
    this.selectedItem = selectedItem;
  }

            @Override
            public final void onClick(DialogInterface dlg, int item) {
                // Reads the chosen row's resource id through the descriptor the dialog's table was
                // built with.
                int idx = (Integer) choices.valueAt(item, selectedItem);
                if(idx == R.string.btn_exit_save) {
                    editor.saveChanges();
                    editor.finish();
                } else if(idx == R.string.btn_discard)
                    editor.finish();
                // Set for every choice, including ones that do not finish the editor.
                UiEditor.exiting = true;
            }
        }
