/*
 * Receives the result of a score submit for a GameOver screen. Success only logs, and failure
 * first shows a network-error dialog, but both then call afterSubmit.
 */
package com.fenrilor.game.stick2che;

import android.app.AlertDialog;
import android.util.Log;

import com.scoreloop.client.android.core.d.a;
import com.scoreloop.client.android.core.d.o;

final class ScoreSubmitObserver implements o {

	private GameOver gameOver;

	ScoreSubmitObserver(GameOver gameOver) {

		this.gameOver = gameOver;
	}

	@Override
	public final void a(a se) {

		Log.v("Bubble",
		"ScoreSubmitObserver(): ok");
		gameOver.afterSubmit();

	}

	@Override
	public final void a(Exception e) {

		// The dialog does not block, so afterSubmit runs at once rather than when Ok closes it.
		new AlertDialog.Builder(gameOver).setMessage(
		"Network error, submit failed!").setTitle(
		"Error").setPositiveButton(
		"Ok", new DismissDialogListener(
		gameOver)).create().show();

		gameOver.afterSubmit();
	}

}
