/*
 * Runs work off the main thread behind an indeterminate ProgressDialog that the user cannot
 * dismiss; published strings replace its message. onPostExecute(Object) is final: it dismisses the
 * dialog and then calls the no-argument hook, so subclasses see the result only through their own
 * fields.
 */
package com.garbelio.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A task that shows a progress dialog with the message msgRes while it runs. Subclasses do their
 * work in doInBackground(Object[]) and follow up in onPostExecute().
 */
public abstract class BackgroundTask extends AsyncTask<Object, String, Object> {
	public final Context context;
	private final CharSequence message;
	private ProgressDialog progressDialog;

	public BackgroundTask(Context context, int msgRes) {
		this.context = context;
		this.message = context.getString(msgRes);
	}

	/** Hands the Strings themselves to doInBackground, so it may cast them to String[]. */
	public final AsyncTask<Object, String, Object> execute(String... params) {
		// The cast hands the array over as the varargs array itself rather than as one element.
		// Its runtime class stays String[].
		return super.execute((Object[]) params);
	}

	@Override
	protected void onPreExecute() {
		// The show arguments are no title, the message, indeterminate and not cancelable.
		progressDialog = ProgressDialog.show(context, null, message, true, false);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (progressDialog != null && values.length > 0)
			progressDialog.setMessage(values[values.length - 1]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// After this, further progress updates find no dialog and are ignored.
		progressDialog = null;
		onPostExecute();
	}

	/** Runs on the main thread once the dialog is gone. */
	protected void onPostExecute() {
	}
}
