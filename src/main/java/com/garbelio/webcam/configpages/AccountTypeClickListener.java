/*
 * Dismisses the list dialog first, then opens the account dialog with an AccountState whose ready
 * flag is true only for row 0.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;

/**
 * Row 0 of the account list creates an account, row 1 logs in to an existing one.
 */
final class AccountTypeClickListener implements AdapterView.OnItemClickListener {
  final CloudStreamingConfiguration configuration;
  final AlertDialog dialog;
  final BindingTable table;
  final CameraDescriptor titleColumn;

  AccountTypeClickListener(CloudStreamingConfiguration configuration, AlertDialog dialog,
      BindingTable table, CameraDescriptor titleColumn) {
    this.configuration = configuration;
    this.dialog = dialog;
    this.table = table;
    this.titleColumn = titleColumn;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    // Every position other than 0 counts as the login row; table and titleColumn are not
    // consulted.
    configuration.showAccountDialog(new AccountState(position == 0));
  }
}
