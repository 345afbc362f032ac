/*
 * Draws the life icon and the life count at fixed screen positions from the shared digits sheet.
 * While hitFrames counts down, it also draws a semi-transparent hurt image over the whole screen.
 * showHit restarts the countdown, and update lowers it once a frame. drawNumber is static and
 * package-visible, and ButtonPanel uses it as well.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Heads-up display: the lives left (life icon and digits, top left beside the pause button) and,
 * for some frames after a hit, a red flash over the screen.
 */
public final class Hud extends Actor {
	/** Width of a digit cell of a digits sheet; digit d is cell d. **/
	static final int DIGIT = 16;

	/** The life icon of the digits sheet, after its ten digits. **/
	static final Rect LIFE_CELL = new Rect(10 * DIGIT, 0, 10 * DIGIT + 34, 30);

	/** Frames the hit flash lasts. **/
	private static final int HIT_FRAMES = 8;

	private final Bitmap hurt;
	private final Bitmap digits;
	private final Rect screen;
	private final Paint flash = new Paint();
	private int lives;
	private int hitFrames = 0;

	public Hud(Bitmap hurt, Bitmap digits, int width, int height) {
		this.hurt = hurt;
		this.digits = digits;
		this.screen = new Rect(0, 0, width, height);
		// Alpha 110 of 255 makes the flash about 43% opaque.
		flash.setAlpha(110);
	}

	/** Draws number at (x, y) in digits cut from a digits sheet 24 px high. **/
	static void drawNumber(Canvas canvas, Bitmap digits, int number, int x, int y) {
		String text = Integer.toString(number);
		for (int i = 0; i < text.length(); i++) {
			// Each digit character maps to its cell. For example, 305 uses source x 48, 0 and 80,
			// drawn 16 px apart.
			int cell = (text.charAt(i) - '0') * DIGIT;
			int at = x + i * DIGIT;
			canvas.drawBitmap(digits, new Rect(cell, 0, cell + DIGIT, 24),
					new Rect(at, y, at + DIGIT, y + 24), null);
		}
	}

	public final void setLives(int lives) {
		this.lives = lives;
	}

	public final void showHit() {
		hitFrames = HIT_FRAMES;
	}

	@Override
	public final void update() {
		if (hitFrames > 0) {
			hitFrames--;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(digits, LIFE_CELL,
				new Rect(60, 8, 60 + LIFE_CELL.width(), 8 + LIFE_CELL.height()), null);
		// The digits start at x 98, 4 px right of the icon, which ends at x 94.
		drawNumber(canvas, digits, lives, 98, 11);
		if (hitFrames > 0) {
			// A null source rect stretches the whole hurt image to fill the screen.
			canvas.drawBitmap(hurt, null, screen, flash);
		}
	}
}
