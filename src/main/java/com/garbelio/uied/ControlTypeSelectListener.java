/*
 * Handles a pick in the control chooser built by AddControlClickListener. It reads the chosen
 * row's string resource id and adds a control to the editor from a matching description string.
 * Each description names a kind (round, button, seekbar, text), followed by parenthesized
 * key,value pairs such as zoom and btn_type.
 */
package com.garbelio.uied;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.webcam.R;

final class ControlTypeSelectListener implements OnClickListener {
  final AddControlClickListener parent;

  final BindingTable choices;

  final CameraDescriptor selectedItem;

  ControlTypeSelectListener(AddControlClickListener parent,
                             final BindingTable choices,
                             CameraDescriptor selectedItem) {
    this.parent = parent;
    this.choices = choices;
    this.selectedItem = selectedItem;
  }

            @Override
            public final void onClick(DialogInterface dlg, int item) {
                // Maps the dialog position to the row value through the descriptor the table was
                // built with; the value is a resource id boxed as an Integer.
                int idx = (Integer) choices.valueAt(item, selectedItem);
                // The ids are compared in turn, and an id that matches none of them adds nothing.
                // Record and photo take the clock's round((zoom,3)) and add a btn_type pair.
                if(idx == R.string.lbl_ctl_text_clock)
                    parent.host.screen.editor.addControl("round((zoom,3))");
                else if(idx == R.string.lbl_ctl_text_rec)
                    parent.host.screen.editor.addControl("round((zoom,3)(btn_type,rec))");
                else if(idx == R.string.lbl_ctl_text_photo)
                    parent.host.screen.editor.addControl("round((zoom,3)(btn_type,photo))");
                else if(idx == R.string.lbl_ctl_text_button)
                    parent.host.screen.editor.addControl("button((zoom,1.5)(aspect,21))");
                else if(idx == R.string.lbl_ctl_text_seek)
                    parent.host.screen.editor.addControl("seekbar((zoom,5))");
                else if(idx == R.string.lbl_ctl_text_text)
                    parent.host.screen.editor.addControl("text()");
            }
        }
