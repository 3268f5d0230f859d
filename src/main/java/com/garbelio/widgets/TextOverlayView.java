/*
 * Draws the frame, the text box and the text at one scale factor that fits the frame in the view,
 * and turns drags into box offsets in frame pixels. It works on the shared TextOverlaySettings
 * directly, so the dialog sees new offsets at once.
 */
package com.garbelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the video frame scaled to the view, with the overlay text in its box. Dragging moves the
 * box; its offset stays inside the frame.
 */
public class TextOverlayView extends View {
	final TextOverlaySettings settings;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float lastX, lastY;

	public TextOverlayView(TextOverlaySettings settings, Context context) {
		super(context);
		this.settings = settings;
	}

	/**
	 * Fit factor of frame to view: a 640x480 frame in a 320x300 view gives min(0.5, 0.625) = 0.5.
	 * It stays 1 before layout or while the frame size is unknown.
	 */
	float scale() {
		if (settings.width <= 0 || settings.height <= 0 || getWidth() == 0)
			return 1f;
		return Math.min(getWidth() / (float) settings.width, getHeight() / (float) settings.height);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		// Height follows the frame's aspect: width 320 with a 640x480 frame asks for 240, then
		// resolveSize() applies the parent's limit.
		int h = settings.width > 0 ? w * settings.height / settings.width : w;
		setMeasuredDimension(w, resolveSize(h, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float s = scale();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF404040);
		canvas.drawRect(0, 0, settings.width * s, settings.height * s, paint);
		float left = settings.offsetX * s, top = settings.offsetY * s;
		paint.setColor(0xFF000000);
		canvas.drawRect(left, top, left + settings.textWidth * s, top + settings.textHeight * s, paint);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(Math.max(1f, settings.textHeight * s));
		if (settings.text != null)
			canvas.drawText(settings.text, left, top + settings.textHeight * s - paint.descent(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN only records the start; later events move the box by the distance since the
		// previous event.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			float s = scale();
			// At scale 0.5 a 10-px drag moves the box 20 frame pixels.
			move(Math.round((event.getX() - lastX) / s), Math.round((event.getY() - lastY) / s));
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** Moves the box by (dx, dy) frame pixels, clamped so that it stays inside the frame. */
	void move(int dx, int dy) {
		settings.offsetX = clamp(settings.offsetX + dx, settings.width - settings.textWidth);
		settings.offsetY = clamp(settings.offsetY + dy, settings.height - settings.textHeight);
		invalidate();
	}

	static int clamp(int v, int max) {
		// When the box is larger than the frame, max is negative and the offset becomes 0.
		return Math.max(0, Math.min(v, max));
	}
}
