/*
 * Camera callback that gathers a text description of the opened camera, or of the failure, and
 * saves it to the clipboard and a file on external storage. onCameraOpened writes the camera's
 * flattened parameters and then one line per supported capability, or just the description for a
 * UvcCameraDevice. onCameraFailed writes the exception text. Both end in saveDump, which expects
 * dump to be non-empty.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

final class CameraDumpWriter implements CameraCallback {
	String dump;
	final Context context;
	
	CameraDumpWriter(Context context) {
		this.context = context;
		this.dump = "";
	}
	
	/**
	 * Drops the final character, which is the line feed after an opened camera's last line; on an
	 * empty dump substring would throw.
	 */
	private void saveDump() {
		this.dump = this.dump.substring(0, this.dump.length() - 1);
		// The clipboard is filled first, so the text survives even if the file write below fails;
		// the toast says which copies were made.
		CheatUtils.copyToClipboard(context, dump);
		// Overwrites any earlier dump at the root of external storage.
		try (FileWriter fw = new FileWriter(Environment.getExternalStorageDirectory() + "/ipwebcam.camdump", false)) {
			fw.write(this.dump);
		} catch (IOException e) {
			Log.e("IPWebcam", "Cannot write file", e);
			CheatUtils.showToast("Camdump copied into clipboard only, cannot write /sdcard/ipwebcam.camdump: " + e.toString());
			return;
		}
		CheatUtils.showToast("Camdump copied into clipboard and to /sdcard/ipwebcam.camdump");
	}
	
	@Override
	public void onCameraOpened(CameraHandle camera) {
		if (camera instanceof UvcCameraDevice) {
			// A USB camera has no Camera.Parameters: its description is dumped instead.
			this.dump += ((UvcCameraDevice) camera).camera.getDescription() + "\r\n";
			// Preview is stopped before saving.
			camera.stopPreview();
			saveDump();
			return;
		}
		// Any camera other than UvcCameraDevice is expected to report BuiltInCameraSettings;
		// another type would fail this cast.
		BuiltInCameraSettings cs = (BuiltInCameraSettings) camera.getFrameInfo();
		this.dump += cs.parameters.flatten() + "\r\n";
		// Capabilities are probed from the camera itself, and each supported one adds its own
		// line.
		BuiltInCameraSettings capabilities = new BuiltInCameraSettings(camera);
		if (capabilities.antibandingSupported) this.dump += "hasAntibanding\r\n";
		if (capabilities.autoExposureLockSupported) this.dump += "hasAutoExposureLock\r\n";
		if (capabilities.exposureCompensationSupported) this.dump += "hasExposureCompensation\r\n";
		if (capabilities.colorEffectSupported) this.dump += "hasColorEffects\r\n";
		if (capabilities.autoWhiteBalanceLockSupported) this.dump += "hasAutoWhiteBalanceLock\r\n";
		if (capabilities.flashModeSupported) this.dump += "hasFlashMode\r\n";
		if (capabilities.focusModeSupported) this.dump += "hasFocusMode\r\n";
		if (capabilities.rotationSupported) this.dump += "hasRotation\r\n";
		if (capabilities.sceneModeSupported) this.dump += "hasSceneMode\r\n";
		if (capabilities.smoothZoomSupported) this.dump += "hasSmoothZoom\r\n";
		if (capabilities.videoStabilizationSupported) this.dump += "hasVideoStabilization\r\n";
		if (capabilities.whiteBalanceSupported) this.dump += "hasWhiteBalance\r\n";
		if (capabilities.zoomSupported) this.dump += "hasZoom\r\n";
		camera.stopPreview();
		
		saveDump();
	}

	@Override
	public void onCameraFailed(Exception evt) {
		this.dump += evt.toString();
		saveDump();
	}
}
