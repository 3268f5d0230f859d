/*
 * Shows a chooser of control kinds when a view is clicked, and hands the pick to a
 * ControlTypeSelectListener, which adds the matching control to the editor. The one-column
 * BindingTable holds string resource ids as row values.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.R;

final class AddControlClickListener implements OnClickListener {
  final EditorHost host;

  AddControlClickListener(EditorHost host) {
    this.host = host;
  }

    @Override
    public final void onClick(View v) {
        // This descriptor names the table's only column. The same object is used to build the
        // labels here and to read the picked row's value back in ControlTypeSelectListener.
        CameraDescriptor selectedItem = ColumnFactory.newPrimaryDescriptor();
        BindingTable chooser =
          BindingTable.create(host.context,
                              new Object[] {R.string.lbl_ctl_text_clock,
                                            R.string.lbl_ctl_text_rec,
                                            R.string.lbl_ctl_text_photo,
                                            R.string.lbl_ctl_text_button,
                                            R.string.lbl_ctl_text_seek,
                                            R.string.lbl_ctl_text_text
                                            },
                              new CameraDescriptor[] {selectedItem});
        // Dialog positions follow table row order, so a click position maps straight to a row.
        new AlertDialog.Builder(host.context)
        .setItems(chooser.labels(selectedItem),
                  new ControlTypeSelectListener(this,
                                                chooser,
                                                selectedItem))
        .show();
    }
}
