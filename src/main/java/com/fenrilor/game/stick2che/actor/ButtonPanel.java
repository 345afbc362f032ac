/*
 * Holds the position and pressed state of three buttons in parallel arrays indexed 1 to 3 (index 0
 * unused), plus the distance to show. Each button's width is half its sheet, because a sheet holds
 * two cells; getLeft, getRight, getTop and getBottom give the button bounds. press and release
 * only flip the flag that draw uses to choose a cell.
 */
package com.fenrilor.game.stick2che.actor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The control buttons, 1 jump, 2 fire and 3 pause (top left), and the panel with the distance run
 * (top right). A button sheet has two cells side by side: normal and pressed.
 */
public final class ButtonPanel extends Actor {
	/** Top of the pause button and of the run panel. **/
	private static final int TOP = 10;

	/** Indexed by button number. **/
	private final Bitmap[] sheets;
	private final int[] x;
	private final int[] y;
	/**
	 * Index 0 is unused, like the other arrays.
	 */
	private final boolean[] pressed = new boolean[4];
	private final Bitmap digits;
	private final Bitmap runPanel;
	private final int panelX;
	private int distance;

	public ButtonPanel(Bitmap jump, Bitmap fire, Bitmap pause, Bitmap digits, Bitmap runPanel,
			int jumpX, int jumpY, int fireX, int fireY, int pauseX, int panelX) {
		this.sheets = new Bitmap[] {null, jump, fire, pause};
		this.x = new int[] {0, jumpX, fireX, pauseX};
		// The pause button's y is fixed at TOP; only the jump and fire buttons are given a y.
		this.y = new int[] {0, jumpY, fireY, TOP};
		this.digits = digits;
		this.runPanel = runPanel;
		this.panelX = panelX;
	}

	public final int getLeft(int button) {
		return x[button];
	}

	public final int getRight(int button) {
		return x[button] + sheets[button].getWidth() / 2;
	}

	public final int getTop(int button) {
		return y[button];
	}

	public final int getBottom(int button) {
		return y[button] + sheets[button].getHeight();
	}

	public final void press(int button) {
		pressed[button] = true;
	}

	public final void release(int button) {
		pressed[button] = false;
	}

	/** Keeps the distance run for the panel. **/
	public final void update(int distance) {
		this.distance = distance;
	}

	@Override
	public final void draw(Canvas canvas) {
		for (int i = 1; i < sheets.length; i++) {
			int w = sheets[i].getWidth() / 2;
			// A pressed button uses the right half: for a 120 px wide sheet, that is source x 60
			// to 120.
			int cell = pressed[i] ? w : 0;
			canvas.drawBitmap(sheets[i], new Rect(cell, 0, cell + w, sheets[i].getHeight()),
					new Rect(x[i], y[i], x[i] + w, getBottom(i)), null);
		}
		canvas.drawBitmap(runPanel, panelX, TOP, null);
		// The digits sit 8 px in from the panel's left edge and 3 px down from its top.
		Hud.drawNumber(canvas, digits, distance, panelX + 8, TOP + 3);
	}
}
