package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One piece of a platform: type 1 starts it, 2 is grass, 3 ends it. Feet stand 28 px below y,
 * where the piece's surface is drawn.
 */
public final class Road extends Actor {
	/** Size of a cell of the element sheet. **/
	private static final int CELL = 20;

	private final Bitmap bitmap;
	private final Bitmap element;
	private int left;
	private final int y;
	private final int width;
	private final int type;
	private final int special;
	private boolean blocked = false;

	/** blocks is not shown. **/
	public Road(Bitmap left, Bitmap right, Bitmap mid, Bitmap element, int x, int y, int width, int type,
			int special, int blocks) {
		this.bitmap = type == 1 ? left : type == 3 ? right : mid;
		this.element = element;
		this.left = x;
		this.y = y;
		this.width = width;
		this.type = type;
		this.special = special;
	}

	/** The ground y if x lies on this piece, else 0. **/
	public final int pushOut(int x) {
		return x >= left && x < left + width ? y : 0;
	}

	public final int getLeft() {
		return left;
	}

	public final int getRight() {
		return left + width;
	}

	public final int getY() {
		return y;
	}

	public final int getType() {
		return type;
	}

	public final boolean isBlocked() {
		return blocked;
	}

	public final void markBlocked() {
		blocked = true;
	}

	@Override
	public final void update() {
		left += GameModel.scrollSpeed;
	}

	@Override
	public final void draw(Canvas canvas) {
		int top = y + 28;
		canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + bitmap.getHeight()),
				null);
		// A special grass piece carries a decoration, cell special - 1 of the element sheet.
		if (type == 2 && special > 0) {
			int x = (special - 1) * CELL;
			canvas.drawBitmap(element, new Rect(x, 0, x + CELL, CELL),
					new Rect(left + 30, top - CELL, left + 30 + CELL, top), null);
		}
	}
}
