/*
 * Wraps a license callback: shows a toast for the outcome of the check, then forwards the result
 * to the wrapped callback when one was given.
 */
package com.garbelio.webcam.utils;

final class LicenseCallbackWrapper implements LicenseCallback {
	final LicenseCallback nextCallback;
	
	LicenseCallbackWrapper(LicenseCallback nextCallback) {
		this.nextCallback = nextCallback;
	}
	
	@Override
	public void onLicenseChecked(boolean licensed) {
		if (licensed) {
			CheatUtils.showToast("Successfully received license");
		} else {
			CheatUtils.showToast("License cannot be checked");
		}
		if (nextCallback != null) {
			nextCallback.onLicenseChecked(licensed);
		}
	}
}
