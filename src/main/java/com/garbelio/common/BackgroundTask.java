/*
 * Wraps AsyncTask work in a ProgressDialog that the user cannot dismiss. onPreExecute builds the
 * dialog from the title, indeterminate and progress fields. Published strings then replace its
 * message, and either completion or cancellation dismisses it and drops the reference. Set
 * indeterminate and progress before execute, because they are read only once, when the dialog is
 * built.
 */
package com.garbelio.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A task that shows a progress dialog titled titleRes while it runs. Progress strings become the
 * dialog's message. The result may be null.
 */
public abstract class BackgroundTask extends AsyncTask<String, String, Boolean> {
	protected final Context context;
	protected ProgressDialog progressDialog;
	protected CharSequence title;
	/** Read when the dialog is shown: a spinner instead of a bar. */
	protected boolean indeterminate;
	protected int progress;

	public BackgroundTask(Context context, int titleRes) {
		this.context = context;
		this.title = context.getString(titleRes);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(progress);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateProgress(values);
	}

	protected void updateProgress(String... values) {
		// Subclasses may call this directly. It does nothing before the dialog exists, after it is
		// dismissed, or when no strings are given. Only the last string counts, so ("a", "b")
		// shows "b".
		if (progressDialog != null && values != null && values.length > 0)
			progressDialog.setMessage(values[values.length - 1]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		dismiss();
	}

	@Override
	protected void onCancelled() {
		dismiss();
	}

	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Clearing the reference makes any late updateProgress call a no-op instead of touching a
		// dismissed dialog.
		progressDialog = null;
	}
}
