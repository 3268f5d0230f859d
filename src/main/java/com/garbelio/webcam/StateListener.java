/*
 * Binds a view in two steps: onEvent takes in a value and says whether a redraw is needed, and
 * onStateChanged applies it.
 */
package com.garbelio.webcam;

public interface StateListener
{
    void onStateChanged();

    boolean onEvent(final Object value, final CameraParameterKey event);
}
