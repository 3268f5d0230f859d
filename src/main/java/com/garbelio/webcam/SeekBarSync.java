/*
 * Keeps a seek bar at the last progress value, but leaves it alone while the user is dragging or
 * when it already matches.
 */
package com.garbelio.webcam;

import android.widget.SeekBar;

abstract class SeekBarSync implements StateListener
{
    public int progress;

    SeekBar seekBar;

    boolean userDragging;

    final Rolling owner;

    SeekBarSync(final Rolling r, final SeekBar bar)
    {
        this.owner = r;
        this.userDragging = false;
        this.seekBar = bar;
    }

    @Override
    public final void onStateChanged()
    {
        if (!this.userDragging && this.seekBar.getProgress() != this.progress)
        {
            this.seekBar.setProgress(this.progress);
        }
    }
}
