/*
 * Runnable that shows its text as a long toast using the application context, and does nothing
 * when no context is set.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.widget.Toast;

import com.garbelio.webcam.AppContextHolder;

final class ToastRunnable implements Runnable {
	final String text;
	
	ToastRunnable(String text) {
		this.text = text;
	}
	
	@Override
	public void run() {
		Context ctx = AppContextHolder.appContext;
		if (ctx == null) return;
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}
}
