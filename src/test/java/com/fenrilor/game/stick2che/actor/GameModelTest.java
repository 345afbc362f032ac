/*
 * Drives GameModel frame by frame against fixed inputs: setUp starts the sound manager, builds the
 * model and sets private fields by reflection, and step() advances it. Each test then adds actors
 * to the model's private lists or fields and reads back the player's state, lives and top, the
 * model's statics, and pixels of the shared bitmap. Because frame is reused, every pixel check
 * sees the last frame drawn.
 */
package com.fenrilor.game.stick2che.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

import com.fenrilor.game.stick2che.R;
import com.fenrilor.game.stick2che.SLDemoApplication;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Drives GameModel as GameLoopThread does: update, then draw on a 480 x 320 bitmap. Its random
 * choices are all 0: platforms at y 150 (the player runs with top 112), the first one 265 px long,
 * then gaps of 60; no enemy comes unless placed, a brick only from frame 100.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModelTest {
	private final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	private GameModel model;

	@Before
	public void setUp() throws Exception {
		SLDemoApplication.soundManager.begin(SettingsManager.VOLUMES[0]);
		model = new GameModel(new Screen(480, 320));
		// Only nextInt(int) is overridden, so every bounded draw gives 0, while other Random
		// methods still give real random values.
		field(model, "random").set(model, new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		});
		field(model, "bloodThreshold").set(model, 1000);
	}

	private static Field field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field inherited from a
		// superclass throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private List list(String name) throws Exception {
		// Returns the model's live list, not a copy, so adding to it places an actor for the next
		// update.
		return (List) field(model, name).get(model);
	}

	private void step(int frames) {
		// Runs update before draw on each frame; a count of 0 or less does nothing.
		for (int i = 0; i < frames; i++) {
			model.update();
			model.draw(new Canvas(frame));
		}
	}

	/** The 32 x 24 pixels at (x, y) of the last frame. **/
	private int[] pixels(int x, int y) {
		int[] pixels = new int[32 * 24];
		// Stride 32 packs the rows tightly; x + 32 and y + 24 must stay inside 480 x 320 or
		// getPixels throws.
		frame.getPixels(pixels, 0, 32, x, y, 32, 24);
		return pixels;
	}

	private Enemy enemyAt104() throws Exception {
		// x 104 is 29 px right of x 75, where the player is probed, and y 112 is the player's
		// running top.
		Enemy enemy = new Enemy(SLDemoApplication.enemy, SLDemoApplication.enemyDrop,
				SLDemoApplication.enemyDead, 104, 112);
		list("enemies").add(enemy);
		return enemy;
	}

	private ShadowSoundPool sounds() throws Exception {
		SettingsManager settings = SLDemoApplication.soundManager;
		return shadowOf((SoundPool) field(settings, "pool").get(settings));
	}

	@Test
	public void runsOnScrollingPlatformsAndJumps() throws Exception {
		step(30);
		List roads = list("roads");
		int gaps = 0;
		// A type 1 road must follow a type 3 and leave a gap of at least 60, and any other road
		// must start exactly where the one before it ended.
		for (int i = 1; i < roads.size(); i++) {
			Road before = (Road) roads.get(i - 1), road = (Road) roads.get(i);
			if (road.getType() == 1) {
				assertEquals(3, before.getType());
				assertTrue(road.getLeft() - before.getRight() >= 60);
				gaps++;
			} else {
				assertEquals(before.getRight(), road.getLeft());
			}
		}
		assertTrue(gaps > 0);
		Road first = (Road) roads.get(0);
		int left = first.getLeft();
		step(1);
		// One frame shifts a road by exactly scrollSpeed.
		assertEquals(left + GameModel.scrollSpeed, first.getLeft());
		int ground = 0;
		for (Object road : roads) {
			// The ground is the largest pushOut value at x 75; with platforms at y 150, this
			// expects a top of 150 - 38 = 112.
			ground = Math.max(ground, ((Road) road).pushOut(75));
		}
		assertEquals(ground - 38, model.player.getTop());

		assertEquals(1, model.onPress(100, 300));
		assertEquals(2, model.player.getState());
		for (int i = 0; i < 70; i++) {
			step(1);
			// The blue pixel 10 px above the bottom is checked only on frames in state 2.
			if (model.player.getState() == 2) {
				assertEquals(Color.rgb(0x3C, 0x8C, 0xFF), frame.getPixel(75, model.player.getBottom() - 10));
			}
		}
		assertEquals(1, model.player.getState());
		assertEquals(ground - 38, model.player.getTop());
	}

	@Test
	public void fireBeatsAnEnemyThatCostsARunningPlayerALife() throws Exception {
		step(1);
		Enemy beaten = enemyAt104();
		// A press at (400, 300) answers 2 and sets state 5, and one frame later the enemy is in
		// state 3 with sound_7 played.
		assertEquals(2, model.onPress(400, 300));
		assertEquals(5, model.player.getState());
		step(1);
		assertEquals(3, beaten.getState());
		assertTrue(sounds().wasResourcePlayed(R.raw.sound_7));
		step(15);
		assertFalse(list("enemies").contains(beaten));
		// The beaten enemy is gone and no life was spent.
		assertEquals(3, model.player.getLives());

		Enemy hitter = enemyAt104();
		// With no press, the same placement costs a life within 10 frames and removes the enemy.
		step(10);
		assertEquals(2, model.player.getLives());
		assertFalse(list("enemies").contains(hitter));
	}

	@Test
	public void brickAndGapsCostLivesUntilTheGameEnds() throws Exception {
		step(1);
		list("blocks").add(new Brick(SLDemoApplication.roadblock, 60, 152, -4, 0));
		step(3);
		assertEquals(2, model.player.getLives());
		// Counting the first frame, the second loss comes by frame 94 and isDead by frame 204.
		step(90);
		assertEquals(1, model.player.getLives());
		assertEquals(1, model.player.getState());
		step(110);
		assertTrue(model.isDead());
	}

	@Test
	public void dartHitsAndBloodAddsALife() throws Exception {
		step(1);
		list("darts").add(new Dart(SLDemoApplication.dartShow, 70, 160, -40));
		step(1);
		assertEquals(9, model.player.getState());
		// Blood is placed directly; one frame later the field is null and lives go from 3 to 4.
		field(model, "blood").set(model, new Blood(SLDemoApplication.num, 60, 100, -40));
		step(1);
		assertNull(field(model, "blood").get(model));
		assertEquals(4, model.player.getLives());
	}

	@Test
	public void hudShowsLivesHitDistanceButtonsAndPause() throws Exception {
		step(1);
		assertEquals(Color.rgb(0xE0, 0x10, 0x2A), frame.getPixel(77, 23));
		// These first-frame samples serve as baselines after the later changes.
		int[] lives = pixels(98, 11), distance = pixels(357, 13);
		int sky = frame.getPixel(240, 140), jump = frame.getPixel(45, 255);
		// A draw without an update must already change the jump button; resetButtons restores it.
		model.onPress(100, 300);
		model.draw(new Canvas(frame));
		assertNotEquals(jump, frame.getPixel(45, 255));
		model.resetButtons();
		((Hud) field(model, "hud").get(model)).showHit();
		step(1);
		assertTrue(Color.red(frame.getPixel(240, 140)) > Color.red(sky));
		model.player.addLives(-1);
		step(9);
		assertEquals(sky, frame.getPixel(240, 140));
		assertEquals(jump, frame.getPixel(45, 255));
		assertFalse(Arrays.equals(lives, pixels(98, 11)));
		assertFalse(Arrays.equals(distance, pixels(357, 13)));

		assertEquals(3, model.onPress(30, 30));
		step(1);
		assertEquals(Color.rgb(0x20, 0xA0, 0x40), frame.getPixel(165, 135));
	}

	@Test
	public void levelTwoAtDistance1000AndSpeedStaysBetweenMinus7AndMinus4() throws Exception {
		// With the sound manager ended, the level-up sound is only queued, and it plays after
		// begin and playQueued.
		SLDemoApplication.soundManager.end();
		field(model.player, "distance").set(model.player, 20000);
		step(1);
		assertEquals(2, GameModel.level);
		assertFalse(sounds().wasResourcePlayed(R.raw.sound_10));
		SLDemoApplication.soundManager.begin(SettingsManager.VOLUMES[0]);
		SLDemoApplication.soundManager.playQueued();
		assertTrue(sounds().wasResourcePlayed(R.raw.sound_10));

		// Changes add and clamp to -7..-4: -5 gives -7, then -7 + 5 = -2 stops at -4, then -4 - 2
		// gives -6.
		model.adjustSpeed(-5);
		assertEquals(-7, GameModel.scrollSpeed);
		model.adjustSpeed(5);
		assertEquals(-4, GameModel.scrollSpeed);
		model.adjustSpeed(-2);
		assertEquals(-6, GameModel.scrollSpeed);
	}
}
