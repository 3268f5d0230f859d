/*
 * Calls finish() on the held MotionEditTasker whenever the bound view is clicked.
 */
package com.garbelio.webcam.configpages;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	FinishClickListener(MotionEditTasker tasker) {
		this.tasker = tasker;
	}

	@Override
	public final void onClick(View view) {
		tasker.finish();
	}

	final MotionEditTasker tasker;
}
