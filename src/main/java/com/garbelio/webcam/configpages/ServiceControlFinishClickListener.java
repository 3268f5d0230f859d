/*
 * The finish button. Calling the activity's finish() is what writes the chosen mode into the
 * result.
 */
package com.garbelio.webcam.configpages;

import android.view.View;

final class ServiceControlFinishClickListener implements View.OnClickListener {
	final TaskerServiceControl control;

	ServiceControlFinishClickListener(TaskerServiceControl taskerServiceControl) {
		this.control = taskerServiceControl;
	}

	public void onClick(View v) {

		// The result is not built here. The overridden finish() in TaskerServiceControl builds it.
		control.finish();
	}
}
