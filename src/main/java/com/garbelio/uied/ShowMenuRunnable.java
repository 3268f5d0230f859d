package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.Context;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.settings.SettingsStore;
import com.garbelio.webcam.R;

/**
 * Builds the menu action chooser and shows it, or in mode 2 goes straight to the filtered list.
 */
final class ShowMenuRunnable implements Runnable {
  final BindingTable chooser;

  final SettingsStore settings;

  final Context context;

  final int mode;

  ShowMenuRunnable(Context context,
                    SettingsStore settings,
                    BindingTable chooser,
                    int mode) {
    this.context = context;
    this.settings = settings;
    this.chooser = chooser;
    this.mode = mode;
  }

        @Override
        public final void run() {
            final CameraDescriptor selectedItem = ColumnFactory.newPrimaryDescriptor();
            final CameraDescriptor keyCodeItem = ColumnFactory.newSecondaryDescriptor();
            // Entries are label/action pairs read through the selectedItem and keyCodeItem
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
                                  new CameraDescriptor[] {selectedItem, keyCodeItem});

              // The menu listener and the filter step share one editor, so both write into the
              // same pending changes.
              final SettingsEditor e = settings.edit();
              final Runnable cont = new ShowFilterRunnable(this, e);
              // Mode 2 skips the menu dialog entirely.
              if(mode == 2) {
            	  cont.run();
            	  return;
              }
            // The dialog is cancelable, so the user can back out without choosing.
            new AlertDialog.Builder(context)
                .setTitle(R.string.menu)
                .setCancelable(true)
                .setItems(chooser.labels(selectedItem),
                          new MenuItemSelectListener(this,
                                                        chooser,
                                                        selectedItem,
                                                        keyCodeItem, e,
                                                        cont))
                .show();
        }
    }
