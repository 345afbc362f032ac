package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Horizontally scrolling background pattern that loops seamlessly.
 */

public final class Background extends Actor {
	/** Width of background pattern texture. **/
	private int textureWidth = 1127;

	/** Width of view window. **/
	private int viewWidth = 320;

	/** Bitmap with pattern to scroll. **/
	private Bitmap texture;

	/** Width and height of the view. **/
	private int windowWidth, windowHeight;

	/** Speed of scroll. **/
	private float scrollSpeed = 0.0f;

	/** Offsets to background pattern bitmap. **/
	private float offsetX, endX;

	private float spareX;

	/** Top and bottom of background. **/
	private float topY, bottomY;

	/** Total distance travelled. **/
	private float totalScroll;

	private float maxScrollSpeed = 0.0f;
	private float lastScroll = 0.0f;
	private float speedStep = 0.0f;

	/**
	 * Creates the background from its texture and view size.
	 * 
	 * @param texture
	 *            pattern bitmap
	 * @param w
	 *            view width
	 * @param h
	 *            view height
	 */
	public Background(Bitmap texture, int w, int h) {
		// The source window into the texture is view-width wide.
		windowWidth = w;
		windowHeight = h;
		offsetX = 0;
		endX = offsetX + windowWidth;
		topY = 0;
		bottomY = topY + windowHeight;
		spareX = 0;
		totalScroll = 0;

		this.texture = texture;
	}

	/** Get the width of the next section of the background to draw. **/
	private float getSegmentWidth() {
		// If the window has not wrapped, the segment is the full view width. Otherwise it runs
		// from offsetX to the texture's end.
		if (endX > offsetX) {
			return windowWidth;
		} else {
			return textureWidth - offsetX;
		}
	}

	public final void setScrollSpeed() {
		// Fixed 0.3 px per frame, independent of GameModel.scrollSpeed.
		scrollSpeed = 0.3f;
	}

	@Override
	public final void draw(Canvas canvas) {
		float leftX = offsetX;
		float rightX = endX;
		float topY = 0;
		float bottomY = windowHeight;

		// The window wraps when endX has passed the texture end and come back below offsetX. With
		// width 320 and offset 1000, endX is 193. Source 1000 to 1127 (127 px) is drawn at 0, and
		// source 0 to 193 is drawn at 127 to 320.
		if (rightX >= leftX) {//正常滚动时未超框
			// Pattern needs only one segment
			float srcRightX = getSegmentWidth();
			Rect src = new Rect((int) leftX, (int) topY, (int) leftX + (int) srcRightX, (int) bottomY);
			Rect dst = new Rect(0, 0, (int) srcRightX, windowHeight);
			canvas.drawBitmap(texture, src, dst, null);
		} else {
			// Pattern requires two segments
			float srcRightX = getSegmentWidth();
			Rect src = new Rect((int) leftX, (int) topY, (int) leftX + (int) srcRightX, (int) bottomY);
			Rect dst = new Rect(0, 0, (int) srcRightX, windowHeight);
			canvas.drawBitmap(texture, src, dst, null);

			float srcX2 = (int) (endX > leftX ? 0 : endX);
			float srcY2 = topY;
			float srcRightX2 = endX > leftX ? 0 : endX;
			Rect src2 = new Rect(0, (int) srcY2, (int) srcRightX2, (int) bottomY);
			Rect dst2 = new Rect((int) srcRightX, 0,
					(int) srcX2 + (int) srcRightX, windowHeight);
			canvas.drawBitmap(texture, src2, dst2, null);
		}
	}

	@Override
	public final void update() {
		// Scroll background
		float newX = offsetX + scrollSpeed;
		totalScroll += scrollSpeed;
		float eX = 0.0f;
		// offsetX wraps past textureWidth while keeping the fraction, e.g. 1127.2 becomes 0.2.
		if (newX > textureWidth) {
			offsetX = newX - textureWidth;
			endX = offsetX + windowWidth;
		} else if (newX <= textureWidth) {
			offsetX = newX;
			eX = offsetX + windowWidth;
			// endX wraps separately, which is what makes draw use two segments.
			if (eX > textureWidth) {
				endX = eX - textureWidth;
			} else {
				endX = eX;
			}
		}
	}
}
