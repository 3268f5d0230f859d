/*
 * Callback interface told whether a license check granted a license.
 */
package com.garbelio.webcam.utils;

public interface LicenseCallback {
	void onLicenseChecked(boolean granted);
}
