package com.fenrilor.game.stick2che.actor;

/**
 * Size of the view the game is drawn on; originX is the left edge of the play area.
 */
public final class Screen {
	public int width;
	public int height;
	public int originX;

	public Screen(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
