/*
 * Sets up a full-screen window with no title from R.layout.main and finds the GameView and AdView
 * in it. Every touch the activity receives goes to a GestureDetector whose TouchGestureListener is
 * given this activity. Back is consumed and opens a restart dialog, whose buttons are handled by
 * ResetDialogListener and DismissDialogListener.
 */
package com.fenrilor.game.stick2che;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlavo.momark.view.view.AdView;

/**
 * The game screen: the GameView under the ad banner, which shows only while the game is paused.
 * Touches go through a gesture detector to TouchGestureListener; the Back key offers a restart.
 */
public final class MainActivity extends Activity {

	GameView gameView;
	int screenHeight;
	private AdView adView;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		gameView = (GameView) findViewById(R.id.game_view);
		adView = (AdView) findViewById(R.id.ad_view);
		// The full display height in px, read once when the activity is created.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		gestureDetector = new GestureDetector(this, new TouchGestureListener(this));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	final void setAdVisible(boolean visible) {
		adView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the game model, so the game stays paused when the user returns.
		gameView.onPause();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("Restart the game?")
					.setPositiveButton("Restart", new ResetDialogListener(this))
					.setNegativeButton("Cancel", new DismissDialogListener(this))
					.create().show();
			// Returning true marks Back as handled, so the activity is not finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
