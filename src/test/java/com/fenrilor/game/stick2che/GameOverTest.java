package com.fenrilor.game.stick2che;

import static com.fenrilor.game.stick2che.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.game.stick2che.actor.GameModel;
import com.scoreloop.client.android.core.d.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void deathFinishesTheGameAndShowsItsScore() throws Exception {
		GameScreenTest game = new GameScreenTest();
		game.launch();
		int distance = game.model().player.getDistance();
		game.model().player.addLives(-9);
		waitFor(() -> game.activity.isFinishing());

		Intent over = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertTrue(over.getIntExtra("score", -1) >= distance);
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().endsWith("Score: " + over.getIntExtra("score", -1)));
	}

	@Test
	public void submittedScoreIsKeptAndANewGameStarts() {
		GameOver screen = Robolectric.buildActivity(GameOver.class,
				new Intent().putExtra("score", 42)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(a.getScores().contains(42));
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedSubmitShowsTheErrorThenMovesOn() {
		GameOver screen = Robolectric.buildActivity(GameOver.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network error, submit failed!", shadowOf(error).getMessage().toString());
		assertFalse(a.getScores().contains(-1));
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyDialogRestartsOrOnlyCloses() throws Exception {
		GameScreenTest game = new GameScreenTest();
		game.launch();
		MainActivity activity = game.activity;
		GameModel first = game.model();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertSame(first, game.model());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, game.model());
		game.endGame();
	}
}
