/*
 * Plain data shared by the dialog and TextOverlayView. The view reads all of it and writes only
 * the offsets.
 */
package com.garbelio.widgets;

/**
 * The frame size, the text box and its offset in frame pixels, as the text-position dialog shows
 * and moves them.
 */
public class TextOverlaySettings {
	public int width, height;
	public int offsetX, offsetY;
	public int macroPixelSize;
	public int charWidth, charHeight;
	public int textWidth, textHeight;
	public String text;
}
