/*
 * Keeps a dart's position, moves it horizontally by speed / 10 px on each update, and draws its
 * bitmap with the top-left corner at (x, y).
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A dart flying at the player; speed is given in tenths of a pixel a frame.
 */
public final class Dart extends Actor {
	private final Bitmap bitmap;
	private int x;
	private final int y;
	private final int speed;

	public Dart(Bitmap bitmap, int x, int y, int speed) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.speed = speed;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getRight() {
		return x + bitmap.getWidth();
	}

	@Override
	public final void update() {
		// Integer division: for example, speed -35 moves it 3 px left each frame.
		x += speed / 10;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
