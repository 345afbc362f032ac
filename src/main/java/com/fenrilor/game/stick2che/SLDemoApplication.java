/*
 * Runs once per process before any activity and fills public static bitmaps that the game code
 * reads directly. Each name maps to assets/game/NAME.png. A missing file stops startup with an
 * IllegalStateException instead of leaving a null bitmap. soundManager is made last, from this
 * application.
 */
package com.fenrilor.game.stick2che;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrilor.game.stick2che.actor.SettingsManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the art the actors draw, from assets/game/NAME.png, and makes the sound effects.
 */
public final class SLDemoApplication extends Application {
	public static Bitmap background, btnJump, btnFire, btnPause, dis, runPanel, roleJump, roleRun, roleDrop,
			roleFire, dart, roleFly, roleHurt, num, pauseBg, pauseResume, roadLeft, roadRight, roadMid,
			roadElement, enemy, enemyDrop, enemyDead, roadblock, dartShow;

	public static SettingsManager soundManager;

	@Override
	public final void onCreate() {
		super.onCreate();
		background = load("background");
		btnJump = load("btnJump");
		btnFire = load("btnFire");
		btnPause = load("btnPause");
		dis = load("dis");
		runPanel = load("runPanel");
		roleJump = load("roleJump");
		roleRun = load("roleRun");
		roleDrop = load("roleDrop");
		roleFire = load("roleFire");
		dart = load("dart");
		roleFly = load("roleFly");
		roleHurt = load("roleHurt");
		num = load("num");
		pauseBg = load("pauseBg");
		pauseResume = load("pauseResume");
		roadLeft = load("roadLeft");
		roadRight = load("roadRight");
		roadMid = load("roadMid");
		roadElement = load("roadElement");
		enemy = load("enemy");
		enemyDrop = load("enemyDrop");
		enemyDead = load("enemyDead");
		roadblock = load("roadblock");
		dartShow = load("dartShow");
		soundManager = new SettingsManager(this);
	}

	private Bitmap load(String name) {
		// try-with-resources closes the asset stream after decoding, including when decoding
		// throws.
		try (InputStream in = getAssets().open("game/" + name + ".png")) {
			// BitmapFactory returns null rather than throwing when the data is not a decodable
			// image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException("missing art " + name, e);
		}
	}
}
