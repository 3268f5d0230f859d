/*
 * Passes each settings change to every binding in the owner's list. If any binding asks for a
 * redraw, it posts one update of all bindings to the drag layout's thread.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

import java.util.ArrayList;

final class ViewUpdateDispatcher implements ValueChangeListener
{
    final Rolling owner;

    ViewUpdateDispatcher(final Rolling r)
    {
        this.owner = r;
    }

    @Override
    public final void onValueChanged(final CameraSettings settings, final CameraParameterKey ignore)
    {
        boolean redraw = false;

        for (final StateListener listener : (ArrayList<StateListener>) this.owner.bindings)
        {
            // Every listener is called, no short-circuit
            redraw |= listener.onEvent(settings, ignore);
        }

        // One runnable covers all bindings, including those whose onEvent returned false.
        if (redraw)
        {
            this.owner.dragLayout.post(new ViewUpdateRunnable(this));
        }
    }

}
