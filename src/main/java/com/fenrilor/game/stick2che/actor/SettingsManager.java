package com.fenrilor.game.stick2che.actor;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.fenrilor.game.stick2che.R;

import java.util.ArrayList;

/**
 * Sound effects of a game. Between begin and end an effect plays at once; outside a game it waits
 * in a queue that playQueued plays once a game is on.
 */
public final class SettingsManager {
	/** Effect volume levels; VOLUMES[0] is full volume. **/
	public static final float[] VOLUMES = {1f};

	/** Effect ids and their sounds. **/
	private static final int[] IDS = {2, 3, 4, 6, 7, 8, 10, 12, 13, 14, 16, 18, 19};
	private static final int[] RES = {R.raw.sound_2, R.raw.sound_3, R.raw.sound_4, R.raw.sound_6,
			R.raw.sound_7, R.raw.sound_8, R.raw.sound_10, R.raw.sound_12, R.raw.sound_13, R.raw.sound_14,
			R.raw.sound_16, R.raw.sound_18, R.raw.sound_19};

	/** The jump effect, stopped on landing. **/
	private static final int JUMP = 2;

	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
	/** Effect id to loaded sound. **/
	private final SparseIntArray sounds = new SparseIntArray();
	/** Effect id to its last stream. **/
	private final SparseIntArray streams = new SparseIntArray();
	private final ArrayList<Integer> queue = new ArrayList<>();
	private float volume;
	private boolean active = false;

	public SettingsManager(Context context) {
		for (int i = 0; i < IDS.length; i++) {
			sounds.put(IDS[i], pool.load(context, RES[i], 1));
		}
	}

	/** A game starts. **/
	public final synchronized void begin(float volume) {
		this.volume = volume;
		active = true;
	}

	/** The game is over. **/
	public final synchronized void end() {
		for (int i = 0; i < streams.size(); i++) {
			pool.stop(streams.valueAt(i));
		}
		streams.clear();
		active = false;
	}

	public final synchronized void playSound(int id) {
		if (active) {
			streams.put(id, pool.play(sounds.get(id), volume, volume, 1, 0, 1f));
		} else {
			queue.add(id);
		}
	}

	public final synchronized void playQueued() {
		if (active) {
			for (int id : queue) {
				playSound(id);
			}
			queue.clear();
		}
	}

	/** The jump is over: its effect stops. **/
	public final synchronized void onRoleLanded() {
		int stream = streams.get(JUMP);
		if (stream != 0) {
			pool.stop(stream);
			streams.delete(JUMP);
		}
	}
}
