/*
 * Tracks an enemy's position, state and frame count. update moves it with the road, applies the
 * motion for its state, and marks it for removal once a fall or beating has lasted long enough;
 * draw picks the bitmap by state. Callers change the state through setState and read getType to
 * know when to drop the enemy.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An enemy running at the player. State 0 runs, 2 falls (no road under it), 3 is beaten; type 1
 * is active and 4 is to be removed, once a fall or a beating has played out.
 */
public final class Enemy extends Actor {
	private final Bitmap run;
	private final Bitmap drop;
	private final Bitmap dead;
	private int left;
	private int top;
	private int type = 1;
	private int state = 0;
	/** Frames spent in the current state. **/
	private int tick = 0;

	public Enemy(Bitmap run, Bitmap drop, Bitmap dead, int x, int y) {
		this.run = run;
		this.drop = drop;
		this.dead = dead;
		this.left = x;
		this.top = y;
	}

	public final int getType() {
		return type;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		// Setting the same state again keeps tick, so a repeated call does not restart a timed
		// state.
		if (this.state != state) {
			this.state = state;
			tick = 0;
		}
	}

	/** Takes the enemy out of the game. **/
	public final void kill() {
		type = 4;
	}

	public final int getLeft() {
		return left;
	}

	public final int getRight() {
		// The width comes from the run image in every state.
		return left + run.getWidth();
	}

	public final int getTop() {
		return top;
	}

	@Override
	public final void update() {
		left += GameModel.scrollSpeed;
		tick++;
		if (state == 0) {
			// Runs 1 px a frame faster than the road towards the player.
			left--;
		} else if (state == 2) {
			top += 10;
			// tick reaches 31 on the 31st falling update, so at 10 px a frame the enemy drops 310
			// px before it is marked for removal.
			if (tick > 30) {
				type = 4;
			}
		} else if (state == 3 && tick > 12) {
			type = 4;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(state == 2 ? drop : state == 3 ? dead : run, left, top, null);
	}
}
