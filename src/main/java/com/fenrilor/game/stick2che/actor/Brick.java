/*
 * Keeps a brick's left edge and kind, and draws that kind's 30 px cell of the sheet with its
 * bottom at y + 26. Each update shifts it by the shared GameModel.scrollSpeed, so every brick
 * moves together with the road.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A brick lying on a road; it moves with the road. Kind 0 blocks the way, kinds 1 and 2 are flat
 * stones; a destroyed brick is gone. y is the road's y + 2, so the brick stands on the surface at
 * y + 26.
 */
public final class Brick extends Actor {
	/** Size of a cell of the sheet, one cell a kind. **/
	private static final int CELL = 30;

	private final Bitmap bitmap;
	private int left;
	private final int y;
	private int kind;

	/** speed is the scroll speed at spawn; the brick follows GameModel.scrollSpeed as roads do. **/
	public Brick(Bitmap bitmap, int x, int y, int speed, int kind) {
		this.bitmap = bitmap;
		this.left = x;
		this.y = y;
		this.kind = kind;
	}

	/** The brick is gone: it is no longer drawn nor of kind 0. **/
	public final void destroy() {
		kind = -1;
	}

	public final int getKind() {
		return kind;
	}

	public final int getY() {
		return y;
	}

	public final int getLeft() {
		return left;
	}

	public final int getRight() {
		return left + CELL;
	}

	@Override
	public final void update() {
		// Reads the static speed every frame, so a speed change applies to existing bricks at
		// once.
		left += GameModel.scrollSpeed;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (kind >= 0) {
			// The kind selects the cell: for example, kind 2 uses source x 60 to 90.
			int x = kind * CELL;
			// The destination runs from y - 4 to y + 26, so the 30 px cell rests on the surface.
			canvas.drawBitmap(bitmap, new Rect(x, 0, x + CELL, CELL),
					new Rect(left, y + 26 - CELL, left + CELL, y + 26), null);
		}
	}
}
