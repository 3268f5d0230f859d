/*
 * Shows a dialog listing only the camera settings that FilterPredicate lets through, labelled from
 * the limit column. The pick goes to a FilterSelectListener together with the filtered table.
 */
package com.garbelio.uied;

import android.app.AlertDialog;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.utils.CameraSettings;
import com.garbelio.webcam.R;

final class ShowFilterRunnable implements Runnable {
  final SettingsEditor settings;

  final ShowMenuRunnable parent;

  ShowFilterRunnable(ShowMenuRunnable parent,
                      SettingsEditor settings) {
    this.parent = parent;
    this.settings = settings;
  }

		@Override
		public final void run() {
			// Filtering runs on the flags column, so the predicate sees each row's Integer flags.
			final BindingTable filtered = parent.cameraSettings.filter(
			    CameraSettings.flagsColumn, new FilterPredicate(this));
			// Dialog positions index the filtered table, not the full settings table.
			new AlertDialog.Builder(parent.context).setTitle(
			    R.string.menu).setItems(
			    filtered.labels(CameraSettings.limitColumn),
			    new FilterSelectListener(this, filtered))
			    .show();
		}
	}
