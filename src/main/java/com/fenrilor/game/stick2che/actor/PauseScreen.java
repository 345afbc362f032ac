/*
 * Draws the paused overlay: the background stretched to a screen rect fixed at construction, then
 * the resume image centered on it.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The overlay drawn while paused: bg over the whole screen, the resume image in its middle.
 */
public final class PauseScreen extends Actor {
	private final Bitmap background;
	private final Bitmap resume;
	private final Rect screen;

	public PauseScreen(Bitmap background, Bitmap resume, int width, int height) {
		this.background = background;
		this.resume = resume;
		this.screen = new Rect(0, 0, width, height);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(background, null, screen, null);
		// Centering uses integer division. For example, on a 480 px wide screen, a 101 px wide
		// image starts at x 189.
		canvas.drawBitmap(resume, (screen.width() - resume.getWidth()) / 2,
				(screen.height() - resume.getHeight()) / 2, null);
	}
}
