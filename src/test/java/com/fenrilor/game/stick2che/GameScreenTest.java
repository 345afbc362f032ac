package com.fenrilor.game.stick2che;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrilor.game.stick2che.actor.GameModel;
import com.fenrilor.game.stick2che.host.HostSurfaceView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	MainActivity activity;

	@Before
	public void launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> HostSurfaceView.frame(activity.gameView) != null && model().player.getState() == 1);
	}

	@After
	public void endGame() {
		model().player.addLives(-9);
	}

	GameModel model() {
		return activity.gameView.thread.getModel();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A finger put down at (x1, y1) and lifted at (x2, y2) 20 ms later. */
	void swipe(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void startRunsTheLoopThatDrawsTheLevel() throws Exception {
		int distance = model().player.getDistance();
		waitFor(() -> model().player.getDistance() > distance + 5);
		Bitmap frame = HostSurfaceView.frame(activity.gameView);
		assertEquals(480, frame.getWidth());
		assertEquals(320, frame.getHeight());
		// Background, platforms, player, buttons and HUD each have their colour.
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < 480; x += 4) {
			for (int y = 0; y < 320; y += 4) {
				colours.add(frame.getPixel(x, y));
			}
		}
		assertTrue(colours.toString(), colours.size() >= 5);
	}

	@Test
	public void pauseButtonPausesWithTheBannerAndTheNextPressResumes() throws Exception {
		View banner = activity.findViewById(R.id.ad_view);
		swipe(20, 20, 20, 20);
		assertEquals(View.VISIBLE, banner.getVisibility());
		int paused = model().player.getDistance();
		Thread.sleep(200);
		assertEquals(paused, model().player.getDistance());

		swipe(240, 100, 240, 100);
		assertEquals(View.GONE, banner.getVisibility());
		waitFor(() -> model().player.getDistance() > paused);
	}

	@Test
	public void flingInTheUpperHalfSetsTheSpeedAndAScrollReleasesTheButtons() throws Exception {
		swipe(100, 60, 400, 60);
		assertEquals(-5, GameModel.scrollSpeed);
		swipe(400, 260, 100, 260);
		assertEquals(-5, GameModel.scrollSpeed);

		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 260, 0));
		boolean[] pressed = (boolean[]) field(field(model(), "buttons"), "pressed");
		assertTrue(pressed[1]);
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		assertFalse(pressed[1]);
	}

	@Test
	public void soundsPlayWhileAGameRunsAndQueueOnceItEnded() throws Exception {
		ShadowSoundPool pool = shadowOf((SoundPool) field(SLDemoApplication.soundManager, "pool"));
		swipe(100, 260, 100, 260);
		assertTrue(pool.wasResourcePlayed(R.raw.sound_2));

		model().player.addLives(-9);
		waitFor(() -> !activity.gameView.thread.isAlive());
		pool.clearPlayed();
		SLDemoApplication.soundManager.playSound(3);
		assertFalse(pool.wasResourcePlayed(R.raw.sound_3));
	}
}
