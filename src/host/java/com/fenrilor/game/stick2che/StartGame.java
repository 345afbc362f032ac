/*
 * Runs the app's launcher activity under Robolectric against an AdServerStub, drives the main
 * looper in step with real time for a configurable number of seconds, then saves the game
 * surface's last posted frame as a PNG and prints the player's distance. The stub's URL goes into
 * Constants.serverUrl before the activity is built, so every report the SDK posts during setup
 * reaches it. The activity manager's task list is seeded after setup. The loop then advances
 * Robolectric's clock 20 ms for every 20 ms of wall time, so posted work and the game thread
 * progress together.
 */
package com.fenrilor.game.stick2che;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorlavo.momark.util.Constants;
import com.fenrilor.game.stick2che.host.HostSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServerStub;

/**
 * The start: runs the app under Robolectric, its host here. With the ad-server stand-in serving
 * stubs/adserver/ads.json, it launches the manifest's launcher activity, lets the game run for a
 * few seconds (-Dseconds=N) and writes the game screen, as GameModel drew it on the surface, to
 * target/game-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartGame {

	@Test
	public void start() throws Exception {
		AdServerStub server = AdServerStub.start(new File("stubs/adserver/ads.json"));
		// Must come before the activity is built, because ReportLog reads serverUrl on every post.
		Constants.serverUrl = server.url();

		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher comes from the manifest, but the cast below requires it to be MainActivity;
		// any other launcher class fails with ClassCastException.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		// The host reports the launched activity in front, as a device's activity manager does.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = launch.getComponent();
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

		// The default is 2 seconds; -Dseconds=5 gives 5 × 1,000,000,000 ns. Wall-clock time bounds
		// the loop, so the game thread, which paces itself in real time, gets the same span.
		long end = System.nanoTime() + Long.getLong("seconds", 2) * 1_000_000_000L;
		while (System.nanoTime() < end) {
			// Each pass advances the looper's clock 20 ms and runs what falls due, then sleeps 20
			// ms of real time, keeping looper time roughly level with the surface's real-time
			// frame pacing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}

		// Requires at least one posted frame, because frame gives null before the first.
		Bitmap frame = HostSurfaceView.frame(activity.gameView);
		File png = new File("target/game-screen.png");
		// Creates target/ when it is absent; an existing directory is fine.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Game screen: " + png.getAbsolutePath());
		System.out.println("Distance run: " + activity.gameView.thread.getModel().player.getDistance());
		server.stop();
	}
}
