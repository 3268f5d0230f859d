/*
 * Finds the row of the current value, moves by the listener's offset within the table bounds, and
 * posts that row's value for the key.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

final class StepResultCallback implements FrameSink
{
    final StepClickListener owner;

    StepResultCallback(final StepClickListener stepClickListener)
    {
        owner = stepClickListener;
    }

    @Override
    public final void onFrame(final CameraSettings s)
    {
        final String currentValue = s.getValueText(owner.context, owner.key);
        final int oldIndex = owner.settings.findRow(currentValue, CameraSettings.valueColumn);
        // The index is clamped to the table: with 5 rows, row 3 plus offset 2 becomes 4 and row 0
        // minus 1 becomes 0. A value that is not found selects row 0 without adding the offset.
        final int selIndex =
            Math.min(
                Math.max(oldIndex == -1 ? 0 : oldIndex + owner.offset, 0),
                owner.settings.rowCount() - 1);

        owner.owner.serviceController.postMessage(owner.key,
            (String) owner.settings.getValue(selIndex, CameraSettings.valueColumn));
    }
}
