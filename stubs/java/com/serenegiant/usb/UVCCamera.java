package com.serenegiant.usb;

import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Plain stand-in for the UVC camera library, a native USB video driver that can't be had here. A
 * device is not rebuilt: this describes one stand-in camera and, while previewing, pushes
 * synthetic frames (YUV420SP, a grey ramp shifted by the zoom) to the frame callback from its own
 * thread. Nothing is drawn on the preview display.
 */
public final class UVCCamera {
	/** Sizes, frame intervals (100 ns units) and formats of the stand-in camera, and its zoom. */
	private static final String DESCRIPTION = "{\"resolutions\":["
			+ "{\"res\":\"640x480\",\"interval100ns\":\"333333\",\"mode\":\"MJPG\"},"
			+ "{\"res\":\"640x480\",\"interval100ns\":\"666666\",\"mode\":\"YUY2\"},"
			+ "{\"res\":\"320x240\",\"interval100ns\":\"333333\",\"mode\":\"YUY2\"}],"
			+ "\"props\":[{\"control\":\"zoom\",\"min\":\"0\",\"max\":\"500\",\"def\":\"0\"}]}";

	private UsbControlBlock connection;
	private int width = 640;
	private int height = 480;
	private volatile int zoom;
	private volatile IFrameCallback callback;
	private Thread frames;

	/** Takes the opened USB connection of the device. */
	public synchronized void open(UsbControlBlock connection) {
		this.connection = connection;
	}

	/** The camera's formats and controls as JSON. */
	public String getDescription() {
		return DESCRIPTION;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	/** Frame size of the next preview; format (1 = MJPEG) and the last value do not matter here. */
	public synchronized void setPreviewSize(int width, int height, int format, int unused) {
		// Any size is taken here, even zero or one the description lacks, whereas the library's
		// setPreviewSize throws IllegalArgumentException for a size it cannot set.
		this.width = width;
		this.height = height;
	}

	/**
	 * The holder is ignored here, whereas the library renders the preview into this surface.
	 */
	public void setPreviewDisplay(SurfaceHolder holder) {
	}

	/** Frames go to callback (null stops them) in the given pixel format; only YUV420SP is made. */
	public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
		this.callback = callback;
	}

	/** Starts pushing frames, about 30 a second; does nothing when closed or already running. */
	public synchronized void startPreview() {
		if (connection == null || frames != null) return;
		final int w = width, h = height;
		frames = new Thread("UVCCamera") {
			@Override
			public void run() {
				ByteBuffer frame = ByteBuffer.allocateDirect(w * h * 3 / 2);
				int shift = -1;
				while (!isInterrupted()) {
					if (shift != zoom) {
						shift = zoom;
						for (int i = 0; i < w * h; i++) frame.put(i, (byte) (i % w + shift));
						for (int i = w * h; i < frame.capacity(); i++) frame.put(i, (byte) 128);
					}
					frame.clear();
					IFrameCallback cb = callback;
					if (cb != null) cb.onFrame(frame);
					try {
						Thread.sleep(33);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		frames.start();
	}

	/** Stops the frames; when it returns, no more frames arrive. */
	public void stopPreview() {
		Thread t;
		synchronized (this) {
			t = frames;
			frames = null;
		}
		if (t == null) return;
		t.interrupt();
		if (t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Stops the preview and lets go of the connection. */
	public void close() {
		stopPreview();
		synchronized (this) {
			connection = null;
		}
	}
}
