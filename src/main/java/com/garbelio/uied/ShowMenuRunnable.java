/*
 * Builds a two-column table of menu entries, each pairing a label resource with an action name,
 * and shows it as a cancelable dialog. A picked entry goes to MenuItemSelectListener together with
 * the table, both descriptors, a settings editor and a ShowFilterRunnable to continue with. In
 * mode 2 the action menu is skipped and the camera-setting filter dialog opens at once. Both paths
 * share one settings editor.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.Context;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.settings.SettingsStore;
import com.garbelio.webcam.R;

final class ShowMenuRunnable implements Runnable {
  /**
   * Table of camera settings that ShowFilterRunnable filters and lists.
   */
  final BindingTable cameraSettings;

  /**
   * Store from which each run opens a new SettingsEditor.
   */
  final SettingsStore settings;

  final Context context;

  /**
   * Only the value 2 changes behaviour; any other value shows the action menu.
   */
  final int mode;

  ShowMenuRunnable(Context context,
                    SettingsStore settings,
                    BindingTable cameraSettings,
                    int mode) {
    this.context = context;
    this.settings = settings;
    this.cameraSettings = cameraSettings;
    this.mode = mode;
  }

        @Override
        public final void run() {
            // Two descriptors name the label and action columns. The same objects must be used to
            // read labels and values back from chooser.
            final CameraDescriptor labelColumn = ColumnFactory.newPrimaryDescriptor();
            final CameraDescriptor actionColumn = ColumnFactory.newSecondaryDescriptor();
            // Entries are label/action pairs read through the labelColumn and actionColumn
            // columns. Pairs with a null action carry no action name.
            final BindingTable chooser =
              BindingTable.create(context,
                                  new Object[] {R.string.nop,  "nop",
                                                2131099752, null,
                                                R.string.rec, "record_video",
                                                R.string.lbl_menu_item__rec_circ_full, "record_video_circular",
                                                R.string.photo, "take_photo",
                                                R.string.rec_photo_af, "take_photo_af",
                                                R.string.focus, "focus",
                                                R.string.led, "toggle_led",
                                                R.string.ip, "share_ip",
                                                2131100110, "tasker",
                                                R.string.prev, "toggle_preview",

                                                R.string.fade, "fade",
                                                R.string.background, "to_background",
                                                R.string.disguise, "disguise",

                                                R.string.stop, "stop",
                                                R.string.copyip, "copyip",
                                                R.string.ip, "share_ip",
                                                
                                                R.string.shot_overlay, "tog_overlay",
                                                },
                                  new CameraDescriptor[] {labelColumn, actionColumn});

              // One edit session is opened per run and passed both to the filter step and to the
              // menu listener.
              final SettingsEditor e = settings.edit();
              // Built before the mode check because both paths need it: mode 2 runs it now, and
              // the menu path hands it to MenuItemSelectListener.
              final Runnable cont = new ShowFilterRunnable(this, e);
              if(mode == 2) {
            	  cont.run();
            	  return;
              }
            // Labels are read through labelColumn, so dialog position i corresponds to row i of
            // chooser.
            new AlertDialog.Builder(context)
                .setTitle(R.string.menu)
                .setCancelable(true)
                .setItems(chooser.labels(labelColumn),
                          new MenuItemSelectListener(this,
                                                        chooser,
                                                        labelColumn,
                                                        actionColumn, e,
                                                        cont))
                .show();
        }
    }
