package com.garbelio.webcam.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Collects camera parameters and supported features as text. It saves the text once, on either
 * open or failure.
 */
final class CameraDumpWriter implements CameraCallback {
	String dump;
	final Context context;
	
	CameraDumpWriter(Context context) {
		this.context = context;
		this.dump = "";
	}
	
	private void saveDump() {
		// Drops the last character. After a successful open this is the final "\n"; after a
		// failure it is the last character of the exception text.
		this.dump = this.dump.substring(0, this.dump.length() - 1);
		CheatUtils.copyToClipboard(context, dump);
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
			camera.stopPreview();
			saveDump();
			return;
		}
		BuiltInCameraSettings cs = (BuiltInCameraSettings) camera.getFrameInfo();
		this.dump += cs.parameters.flatten() + "\r\n";
		BuiltInCameraSettings cs2 = new BuiltInCameraSettings(camera);
		if (cs2.antibandingSupported) this.dump += "hasAntibanding\r\n";
		if (cs2.autoExposureLockSupported) this.dump += "hasAutoExposureLock\r\n";
		if (cs2.exposureCompensationSupported) this.dump += "hasExposureCompensation\r\n";
		if (cs2.colorEffectSupported) this.dump += "hasColorEffects\r\n";
		if (cs2.autoWhiteBalanceLockSupported) this.dump += "hasAutoWhiteBalanceLock\r\n";
		if (cs2.flashModeSupported) this.dump += "hasFlashMode\r\n";
		if (cs2.focusModeSupported) this.dump += "hasFocusMode\r\n";
		if (cs2.rotationSupported) this.dump += "hasRotation\r\n";
		if (cs2.sceneModeSupported) this.dump += "hasSceneMode\r\n";
		if (cs2.smoothZoomSupported) this.dump += "hasSmoothZoom\r\n";
		if (cs2.videoStabilizationSupported) this.dump += "hasVideoStabilization\r\n";
		if (cs2.whiteBalanceSupported) this.dump += "hasWhiteBalance\r\n";
		if (cs2.zoomSupported) this.dump += "hasZoom\r\n";
		// The preview is stopped before saving, but the camera is not released here.
		camera.stopPreview();
		
		saveDump();
	}

	@Override
	public void onCameraFailed(Exception evt) {
		this.dump += evt.toString();
		saveDump();
	}
}
