/*
 * Shows a long toast with a fixed message string, using the context reached through RetryCallback
 * and its chain of owners.
 */
package com.garbelio.webcam.configpages;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final RetryCallback owner;

    ShowToastRunnable(RetryCallback cb) {
        owner = cb;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.owner.context, 2131099751, Toast.LENGTH_LONG).show();
    }
}
