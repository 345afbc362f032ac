package com.scoreloop.client.android.core.d;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the leaderboard service's score controller, a service that can't be had here. It
 * keeps the scores it is handed in memory and answers the observer on the main thread, as the
 * service's client does once its server has replied. A negative score (none given) is refused.
 */
public class a {

	private static final List<Integer> scores = new ArrayList<Integer>();

	private final o observer;

	public a(o observer) {
		this.observer = observer;
	}

	/** Submits a score. */
	public void a(final int score) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (score < 0) {
					observer.a(new IllegalArgumentException("No score to submit: " + score));
					return;
				}
				synchronized (scores) {
					scores.add(score);
				}
				observer.a(a.this);
			}
		});
	}

	/** The scores kept so far. */
	public static List<Integer> getScores() {
		synchronized (scores) {
			return new ArrayList<Integer>(scores);
		}
	}
}
