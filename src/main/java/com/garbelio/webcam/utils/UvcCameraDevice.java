/*
 * Adapts a UVC USB camera to CameraHandle. Buffers given to addCallbackBuffer queue in
 * pendingFrames, and UvcFrameAdapter fills them frame by frame. startPreview picks a format row
 * from the settings' formatParams for the requested resolution and fps, then sets the preview
 * size. Autofocus calls do nothing, and the picture callback fires at once with an empty array.
 */
package com.garbelio.webcam.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.garbelio.table.BindingTable;
import com.serenegiant.usb.UVCCamera;

import java.util.ArrayDeque;

public final class UvcCameraDevice implements CameraHandle {
		UVCCamera camera;
		ArrayDeque pendingFrames = new ArrayDeque();

		final UvcCameraSettings preview;

		public UvcCameraDevice(com.serenegiant.usb.UsbControlBlock connection, CameraSettings settings) {
			camera = new UVCCamera();
			camera.open(connection);
			this.preview = new UvcCameraSettings(this, settings);
		}

		@Override
		public final void addCallbackBuffer(byte[] buffer) {
			pendingFrames.addLast(buffer);
		}

		@Override
		public final void startPreview() {
			SettingsState ss = preview.state;
			final UvcCameraSettings ps = preview;
			final UVCCamera c = camera;
			// The requested fps is capped by the settings' limit. Both are fps x 1000, the filter takes
			// plain fps.
			final int fps = Math.min(ps.state.fps, ps.getMaxFps()) / 1000;
			final Dimensions r = ps.state.resolution;
			final String resolutionText = UvcCameraSettings.formatResolution(r);

			BindingTable t = ps.formatParams.where(ps.resolutionKey, new NameFilter(ps, resolutionText));
			BindingTable withFps = t.where(ps.intervalKey, new MinIntervalFilter(ps, fps));

			// If no row meets the frame rate, the resolution-only rows are kept, so resolution
			// takes precedence over fps.
			if (withFps.size() != 0)
				t = withFps;

			BindingTable formatRows = null;

			// SUPPORTED_FORMATS order is the preference order; the first format with any matching
			// row wins.
			for (int i = 0; i < UvcCameraSettings.SUPPORTED_FORMATS.length; ++i) {
				String mode = UvcCameraSettings.SUPPORTED_FORMATS[i];
				BindingTable matching = t.where(ps.modeKey, new KeyFilter(ps, mode));
				if (matching.size() != 0) {
					formatRows = matching;
					break;
				}
			}

			if (formatRows == null)
				throw new RuntimeException("Cannot find UVC preview size");

			// Picks the last row whose interval parses to a non-negative fps, defaulting to the
			// first row when none does.
			int j = 0;
			for (int i = 0; i < formatRows.size(); ++i) {
				int f = UvcCameraSettings.parseFps((String)formatRows.get(i, ps.intervalKey));
				if (f >= 0)
					j = i;
			}

			String m = (String)formatRows.get(j, ps.modeKey);
			// frame format 1 is MJPEG, 0 otherwise
			c.setPreviewSize(r.width, r.height, m.equals("MJPG") ? 1 : 0, -1);

			camera.startPreview();
		}

		@Override
		public final CameraSettings getFrameInfo() {
			return preview;
		}

		@Override
		public final void cancelAutoFocus() {}
		@Override
		public final void setAutoFocusCallback(Camera.AutoFocusCallback cb) {}

		/**
		 * No still capture: the callback runs synchronously with an empty array and a null camera.
		 */
		@Override
		public final void setPictureCallback(Camera.PictureCallback pictureCallback) { pictureCallback.onPictureTaken(new byte [0], null); }

		@Override
		public final void setPreviewCallback(final Camera.PreviewCallback previewCallback) {
			// A null callback clears the frame callback; otherwise frames go through the adapter
			// into the queued buffers.
			camera.setFrameCallback(previewCallback == null ? null :
				new UvcFrameAdapter(this, previewCallback), 
				4);
		}

		@Override
		public final void setPreviewDisplay(SurfaceHolder surfaceHolder) {
			camera.setPreviewDisplay(surfaceHolder);
		}

		@Override
		public final void stopPreview() {
			camera.stopPreview();
		}

		@Override
		public final void release() { camera.close(); }
	}
