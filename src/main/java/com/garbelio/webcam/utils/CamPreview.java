/*
 * Hosts the camera preview inside a replaceable SurfaceView and decides where the preview goes: to
 * this view's surface, or handed to WebServer as detached while streaming. resetSurface builds the
 * child view and registers the surface callback, attachSurface binds the camera controller to a
 * valid surface, and setStreaming and setCameraActive switch between these paths. cameraSource
 * must be assigned before any method that reaches the controller.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garbelio.webcam.CameraHost;
import com.garbelio.webcam.FrameSink;
import com.garbelio.webcam.WebServer;

public class CamPreview extends FrameLayout {
	
	// power saving
	boolean cameraActive = true;
	public boolean useServerSurface = false;
	/**
	 * cameraActive is updated even when the InactivityDisableCamera flag is off, but the camera is
	 * only touched when the flag is on. Turning it back on first hands off to the server if it is
	 * streaming, and otherwise rebinds the holder, preview and frame sink, but only if the camera
	 * is running.
	 */
	public void setCameraActive(boolean active) {
		if (cameraActive != active) {
			cameraActive = active;
			if (AppSettings.getBool(FeatureFlag.InactivityDisableCamera)) {
				if (!cameraActive) {
					cameraSource.getController().stopPreview();
				}
				else if (useServerSurface) {
					WebServer.setPreviewDetached(true, cameraSource.getController());
				}
				else if (isCameraReady()) {
					cameraSource.getController().setPreviewDisplay(getSurfaceView().getHolder());
					cameraSource.getController().startPreview();
					cameraSource.getController().setFrameSink(frameCallback);
				}
			}
		}
	}
	/**
	 * Acts only when the streaming state actually changes, so repeated calls with the same value
	 * do nothing.
	 */
	public final void setStreaming(boolean isStreaming) {
		if (!useServerSurface && isStreaming) {
			useServerSurface = isStreaming;
			WebServer.setPreviewDetached(true, cameraSource.getController());
		}
		else if (useServerSurface && !isStreaming) {
			useServerSurface = isStreaming;
			if (cameraSource.isRunning()) {
				if (!attachSurface()) {
					// When the surface is not yet valid, the preview stays unattached and
					// resumePending is set instead.
					resumePending = true;
					return;
				}
			}
		}
	}
	final boolean isCameraReady() {
		if (cameraSource == null)
			return false;
		return cameraSource.isRunning();
	}

	
	// surface view management
	boolean surfaceAttached = false;
	SurfaceView surfaceView = null;
	public SurfaceHolder.Callback surfaceCallback;
	private final Context context;

	/**
	 * The callback and context must exist before resetSurface, which uses both.
	 */
	public CamPreview(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		surfaceCallback = new PreviewSurfaceCallback(this);
		context = ctx;
		resetSurface();
	}
	
	// other properties
	public CameraHost cameraSource;

	/**
	 * Builds the surface view on first use, so callers never get null.
	 */
	public final SurfaceView getSurfaceView() {
		if (surfaceView == null) {
			resetSurface();
		}
		return surfaceView;
	}

	public FrameSink frameCallback = new PreviewFrameForwarder(this);
	
	/**
	 * The callback is removed from the old holder first so it stops getting that surface's events.
	 * Replacing all children keeps exactly one SurfaceView in this layout.
	 */
	public final void resetSurface() {
		
		// detach the callback from the previous surface view
		if (surfaceView != null) {
			final SurfaceHolder holder = surfaceView.getHolder();
			if (holder != null)
				holder.removeCallback(surfaceCallback);
		}
		surfaceView = new SurfaceView(context);
		removeAllViews();
		addView(surfaceView);
		
		SurfaceHolder holder = surfaceView.getHolder();
		if (holder != null) {
			holder.addCallback(surfaceCallback);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
		}
		WebServer.onSurfaceViewCreated();
	}
	
	boolean resumePending = false;

	/**
	 * Returns false without touching the camera if there is no holder or the surface is invalid.
	 * Otherwise the server is told the preview is no longer detached before the holder and frame
	 * sink are bound.
	 */
	final boolean attachSurface() {
		// only a valid surface can take the preview
		SurfaceHolder holder = getSurfaceView().getHolder();
		if (holder == null) return false;
		
		Surface surface = holder.getSurface();
		if (surface == null || !surface.isValid()) {
			return false;
		}

		WebServer.setPreviewDetached(false, cameraSource.getController());
		
		cameraSource.getController().attachHolder(holder);
		
		cameraSource.getController().setFrameSink(frameCallback);
		return true;
	}

	static class BgVideoLayoutParams extends WindowManager.LayoutParams {
	}
}
