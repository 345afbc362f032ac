/*
 * Displays the final score in a centered text view and passes the score to a.a on an a built with
 * a ScoreSubmitObserver for this activity. afterSubmit then replaces this screen with a new
 * MainActivity.
 */
package com.fenrilor.game.stick2che;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.scoreloop.client.android.core.d.a;

/**
 * Shows the score of the game that ended and submits it to the leaderboard; once the submission
 * has answered, a new game starts.
 */
public final class GameOver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when no score was given, which the leaderboard refuses.
		int score = getIntent().getIntExtra("score", -1);

		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(32);
		text.setText("Game over\nScore: " + score);
		setContentView(text);

		new a(new ScoreSubmitObserver(this)).a(score);
	}

	/** Moves on to a new game. */
	final void afterSubmit() {
		// finish() after startActivity removes this screen from the back stack, so pressing Back
		// in the new game does not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
