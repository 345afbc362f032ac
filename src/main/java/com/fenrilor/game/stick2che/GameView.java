/*
 * Owns the GameLoopThread and relays the activity's calls to the loop's current model. The model
 * is made in surfaceCreated because the view's width and height are known only after layout, and
 * the loop is started once, only from the NEW state. press, resetButtons and adjustSpeed read
 * thread.getModel(), so they need the first surface to have been created.
 */
package com.fenrilor.game.stick2che;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrilor.game.stick2che.actor.Screen;

/**
 * The surface the game is drawn on. Its first surface starts GameLoopThread on a model of the
 * view's size; the activity's touches reach the model through the calls below.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback {

	Context context;
	MainActivity activity;
	GameLoopThread thread;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (MainActivity) context;
		getHolder().addCallback(this);
		// The thread is created here but started in surfaceCreated; it is given a GameOverHandler
		// tied to this view.
		thread = new GameLoopThread(this, getHolder(), context, new GameOverHandler(this));
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A surface made again after the activity comes back finds the loop running.
		if (thread.getState() == Thread.State.NEW) {
			thread.initModel(new Screen(getWidth(), getHeight()));
			thread.start();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** Returns the button pressed, 3 for pause. */
	final int press(int x, int y) {
		return thread.getModel().onPress(x, y);
	}

	final void resetButtons() {
		thread.getModel().resetButtons();
	}

	final void adjustSpeed(int speed) {
		thread.getModel().adjustSpeed(speed);
	}

	/** Starts a new game in the running loop. */
	final void resetEngine() {
		thread.initModel(new Screen(getWidth(), getHeight()));
	}

	/** The activity is paused: so is the game. */
	final void onPause() {
		// No model exists before the first surface, so a pause at that point does nothing.
		if (thread.getModel() != null) {
			thread.getModel().pause();
		}
	}
}
