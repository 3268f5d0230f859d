/*
 * On a preference click, builds a two-line list dialog from a BindingTable. Each row shows its
 * title column and, when its selected column is false, the given subtitle. Picking a row hands off
 * to ListItemClickListener, which reads that row's value column and calls the update runnable. The
 * dialog field lets the item listener close the dialog.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ShowListDialogClickListener implements OnPreferenceClickListener {
    final CameraConfiguration configuration;
    final BindingTable data;
    final CameraDescriptor titleKey;
    final CameraDescriptor selectedKey;
    final String subtitle;
    final Context context;
    final CameraDescriptor valueKey;
    final Runnable onSelected;
    /**
     * Set each time the dialog is shown and null before the first click; ListItemClickListener
     * dismisses whichever dialog is stored here.
     */
    AlertDialog dialog;

    ShowListDialogClickListener(CameraConfiguration cc, BindingTable bind, CameraDescriptor keyTitle, CameraDescriptor keySelected, String unselectedText, Context ctx, CameraDescriptor keyValue, Runnable update) {
        configuration = cc;
        data = bind;
        titleKey = keyTitle;
        selectedKey = keySelected;
        subtitle = unselectedText;
        context = ctx;
        valueKey = keyValue;
        onSelected = update;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ArrayList<Map<String, Object>> view = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < data.getRowCount(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", data.getValue(i, titleKey));
            // The selected column is cast to Boolean and unboxed, so a null in it throws. Selected
            // rows get a null subtitle, which SimpleAdapter shows as an empty second line.
            map.put("sub", (Boolean) data.getValue(i, selectedKey) ? null : subtitle);
            view.add(map);
        }
        ListView list = new ListView(context);
        // The keys "title" and "sub" bind to text1 and text2 of the platform two-line layout, in
        // that order.
        list.setAdapter(new SimpleAdapter(context, view, android.R.layout.simple_list_item_2,
            new String[] { "title", "sub" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        list.setOnItemClickListener(new ListItemClickListener(this));
        dialog = new AlertDialog.Builder(context).setView(list).show();
        // Returning true marks the click as handled.
        return true;
    }
}
