/*
 * Applies a row picked in ShowListDialogClickListener's list. The row's value column is read as a
 * Dimensions and stored as the video size; then the update runnable runs and the dialog closes.
 */
package com.garbelio.webcam.configpages;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;

final class ListItemClickListener implements OnItemClickListener {
    final ShowListDialogClickListener owner;

    ListItemClickListener(ShowListDialogClickListener cb) {
        owner = cb;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos < 0)
            return;
        // The dialog adapter was built in table row order, so pos indexes the table directly.
        Dimensions size = (Dimensions) owner.data.getValue(pos, owner.valueKey);
        AppSettings.setSize(ContentType.Video, size.width, size.height);
        owner.onSelected.run();
        owner.dialog.dismiss();
    }
}
