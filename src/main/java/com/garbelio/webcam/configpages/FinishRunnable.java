/*
 * Runnable that closes the given ScriptConfiguration screen by calling its finish method.
 */
package com.garbelio.webcam.configpages;

final class FinishRunnable implements Runnable {
	final ScriptConfiguration configuration;

	FinishRunnable(ScriptConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public final void run() {
		configuration.finish();
	}
}
