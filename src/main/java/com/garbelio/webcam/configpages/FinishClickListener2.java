package com.garbelio.webcam.configpages;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	final TaskerServiceControl control;

	FinishClickListener2(TaskerServiceControl taskerServiceControl) {
		this.control = taskerServiceControl;
	}

	public void onClick(View v) {

		control.finish();
	}
}
