package com.garbelio.webcam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.Rotation;

import java.nio.ByteBuffer;

public class CamOverlay extends View {
	Matrix matrix = new Matrix();

	// visibility state, video dims, scaling and rotation
	public int		mode;		// 0: hide, otherwise show
	int viewWidth, viewHeight;
	public int frameWidth, frameHeight;
		
	// data for rendering in onDraw
	public Bitmap	bitmap;		// drawn while holding its lock
	public byte[]	frameData;
	public ByteBuffer pixelBuffer;
	
	/**
	 * Reads the current video size and rebuilds the pixel buffers and draw matrix. Call again
	 * after the video size or rotation changes.
	 */
	public final void initBuffers() {
		frameWidth = Interop.getVideoWidth();
		frameHeight = Interop.getVideoHeight();
		// A zero width means no video size yet. Returning early keeps the previous buffers and
		// avoids a zero-sized bitmap and the division below.
		if (frameWidth == 0) return;
	
		int rotation = Interop.getCurrentRotation();

		// RGB_565 buffers for the overlay pixels
		bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
		// RGB_565 takes 2 bytes per pixel, so 640x480 needs 614400 bytes.
		frameData = new byte[frameWidth * frameHeight * 2];
		pixelBuffer = ByteBuffer.wrap(frameData);
		
		// matrix used to show overlay
		matrix.reset();
		
		if (rotation == Rotation._90.value || rotation == Rotation._270.value) {
			// the rotation is applied before scaling
			if (rotation == Rotation._90.value) {
				// Rotating by -90 maps (x, y) to (y, -x), so y lands in -frameWidth..0. Shifting
				// by frameWidth brings it back on screen.
				matrix.postRotate(-90);
				matrix.postTranslate(0, frameWidth);
			}
			else {
				// Rotating by 90 maps (x, y) to (-y, x), so x lands in -frameHeight..0. Shifting
				// by frameHeight brings it back on screen.
				matrix.postRotate(90);
				matrix.postTranslate(frameHeight, 0);
			}
		}
		
		// Uniform scale from the drawn width to view width: the video width, or the video height
		// once rotated by 90 or 270. For example, 1080 / 640 = 1.6875. It is 0 until setViewSize
		// has run, which the view's layout does.
		float ratio	= (float)viewWidth / (rotation == Rotation._90.value || rotation == Rotation._270.value ? frameHeight : frameWidth);
		matrix.postScale(ratio, ratio);
	}
	
	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mode == 0 || bitmap == null) return;
		// Writers must lock the same bitmap so a half-filled frame is never drawn.
		synchronized (bitmap) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	public CamOverlay(Context context) {
		super(context);
	}

	public CamOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CamOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Mode 0 hides the view and drops the buffers, so initBuffers must run again before
	 * anything is drawn.
	 */
	public void setMode(int value) {
		AppSettings.getSize(ContentType.Video);
		mode = value;
		if (mode == 0) {
			setVisibility(View.GONE);
			frameWidth = 0;
			bitmap = null;
			pixelBuffer = null;
			frameData = null;
		}
		else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setViewSize(w, h);
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
}
