/*
 * A Robolectric shadow for SurfaceView that gives each attached view a bitmap-backed
 * SurfaceHolder. Attaching posts a task that, once the view has its laid-out size, allocates the
 * bitmap and calls every registered callback's surfaceCreated and then surfaceChanged with that
 * size. The drawing thread then locks, draws into and posts that one bitmap, and lockCanvas paces
 * it to about 60 frames a second in wall time. frame copies the picture under the holder's
 * monitor.
 */
package com.fenrilor.game.stick2che.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for the device's compositor, which Robolectric does not have: once a SurfaceView
 * is attached it gets a surface of its laid-out size (surfaceCreated, then surfaceChanged), its
 * canvas draws into a bitmap, and each lock waits for the next 60 Hz frame as a display's vsync
 * would. frame() reads back the last posted picture.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

	/**
	 * The SurfaceView this shadow belongs to, injected by Robolectric.
	 */
	@RealObject
	private SurfaceView view;

	/**
	 * One holder for the view's whole life, and getHolder always returns it, so callbacks added
	 * before attachment are the ones told about creation.
	 */
	private final Surface surface = new Surface();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return surface;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		// Posted, so the view has been laid out when the surface is made.
		view.post(() -> {
			// A zero width or height makes createBitmap throw, so the view must have a non-empty
			// laid-out size by the time this task runs.
			surface.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			// Callbacks added after this task has run get neither call.
			for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
				callback.surfaceCreated(surface);
				callback.surfaceChanged(surface, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		});
	}

	/** A copy of the last picture drawn on the view's surface, or null before the first. */
	public static Bitmap frame(SurfaceView view) {
		// Works only for views shadowed by this class; for any other view the cast fails.
		Surface surface = ((HostSurfaceView) Shadow.extract(view)).surface;
		// The game loop draws while holding the holder's lock, so this copy is a whole frame.
		synchronized (surface) {
			// posted is read under the same monitor that unlockCanvasAndPost sets it under, and
			// the copy is immutable, so later drawing can't change it.
			return surface.posted ? surface.bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
		}
	}

	private static final class Surface extends FakeSurfaceHolder {
		/**
		 * 1,000,000,000 ns / 60 ≈ 16,666,667 ns per frame.
		 */
		private static final long FRAME_NANOS = 16_666_667L;
		private Bitmap bitmap;
		private boolean posted;
		/**
		 * The earliest System.nanoTime at which the next lock may return. It starts at 0, so the
		 * first lock never waits.
		 */
		private long nextFrame;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Null until the view's surface exists, which a render loop has to treat as not ready.
			if (bitmap == null) {
				return null;
			}
			// Real time: Robolectric's clock stands still between the test's own steps.
			long wait = nextFrame - System.nanoTime();
			if (wait > 0) {
				try {
					// Splits the wait into milliseconds and nanoseconds: 20,000,000 ns gives 20 ms
					// and 0 ns.
					Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
				} catch (InterruptedException e) {
					// Restores the interrupt flag, so the drawing thread can still see the
					// interrupt.
					Thread.currentThread().interrupt();
				}
			}
			// Measured after the sleep, so a slow frame pushes later frames back instead of
			// letting them catch up.
			nextFrame = System.nanoTime() + FRAME_NANOS;
			// Each lock gets a fresh Canvas on the same bitmap, so drawing lands directly in the
			// pixels that frame copies.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				// Only marks that a frame exists; the pixels are already in the bitmap.
				posted = true;
			}
		}

		@Override
		public Rect getSurfaceFrame() {
			// Null before the surface is created, like the canvas.
			return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}
}
