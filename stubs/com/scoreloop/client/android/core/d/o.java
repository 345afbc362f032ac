package com.scoreloop.client.android.core.d;

/**
 * Stand-in for the leaderboard client's observer of a submission: a(a) once it is kept, a(Exception)
 * when it failed.
 */
public interface o {
	void a(a controller);

	void a(Exception e);
}
