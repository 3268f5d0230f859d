/*
 * Shows the registration success dialog. Its message template has $ACCOUNT replaced by the text in
 * the user field, and its one positive button is handled by IvideonSuccessClickListener.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;

final class IvideonSuccessRunnable implements Runnable {
    final IvideonLoginRunnable owner;

    IvideonSuccessRunnable(IvideonLoginRunnable iv) {
        owner = iv;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.owner.owner.context)
            .setTitle(2131099957)
            .setMessage(
                owner.owner.owner.configuration.getString(2131099954).replace("$ACCOUNT",
                    owner.owner.owner.userField.getText().toString())).setPositiveButton(2131100032, new IvideonSuccessClickListener(this)).show();
    }
}
