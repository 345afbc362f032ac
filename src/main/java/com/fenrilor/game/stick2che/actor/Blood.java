/*
 * Moves by speed / 10 px on each update and draws the life icon, cut from the digits sheet, at its
 * position. getLeft, getTop and getRight give its box.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The extra life, drawn from the life cell of the digits sheet; speed is given in tenths of a
 * pixel a frame.
 */
public final class Blood extends Actor {
	private final Bitmap bitmap;
	private int left;
	private final int top;
	private final int speed;

	public Blood(Bitmap bitmap, int x, int y, int speed) {
		this.bitmap = bitmap;
		this.left = x;
		this.top = y;
		this.speed = speed;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return left + Hud.LIFE_CELL.width();
	}

	@Override
	public final void update() {
		// Integer division drops the remainder. For example, speed -25 moves it 2 px left each
		// frame, and any speed from -9 to 9 does not move it at all.
		left += speed / 10;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, Hud.LIFE_CELL,
				new Rect(left, top, getRight(), top + Hud.LIFE_CELL.height()), null);
	}
}
