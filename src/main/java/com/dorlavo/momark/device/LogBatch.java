/*
 * Queues reports that failed to send and retries them. The queue is mirrored as a JSON array of
 * {type, message} objects under one SharedPreferences key. ReportLog.send calls keep when a post
 * fails; load replaces the in-memory list with the stored array; refresh resends a snapshot,
 * removing each delivered report from memory and its first matching copy from the store. The
 * batch's own monitor guards the list and the context, and a class-wide lock serializes every
 * read-modify-write of the store, which all batches share.
 */
package com.dorlavo.momark.device;

import android.content.Context;

import com.dorlavo.momark.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports not yet delivered. They are kept in SharedPreferences too, so they survive a
 * restart; every batch shares that one store: keep adds to it, refresh drops what it delivered and
 * load reads it all.
 */
public final class LogBatch {

	private static final String PREFS = "momark_reports";
	private static final String KEY = "pending";
	/**
	 * Static because the store is shared: without one lock, two batches writing at once would lose
	 * each other's edits.
	 */
	private static final Object storeLock = new Object();

	/** Each report is {type, message}. */
	private final List<String[]> reports = new ArrayList<String[]>();
	/**
	 * The context from the last load or keep, used by refresh both to send and to update the
	 * store.
	 */
	private Context context;

	public final synchronized int getCount() {
		return reports.size();
	}

	/** Replaces the batch with the reports kept in the store. */
	public final void load(Context context) {
		JSONArray stored;
		synchronized (storeLock) {
			// Read before taking the batch's monitor, so the two locks are never held together and
			// can't deadlock against each other.
			stored = read(context);
		}
		synchronized (this) {
			this.context = context;
			reports.clear();
			for (int i = 0; i < stored.length(); i++) {
				JSONObject report = stored.optJSONObject(i);
				reports.add(new String[] { report.optString("type"), report.optString("message") });
			}
		}
	}

	/** Sends each report again; the delivered ones leave the batch and the store. */
	public final void refresh() {
		List<String[]> pending;
		Context context;
		synchronized (this) {
			// A snapshot, so the slow network posts run without holding the monitor and keep can
			// still add reports; reports added during a pass wait for the next refresh.
			pending = new ArrayList<String[]>(reports);
			context = this.context;
		}
		for (String[] report : pending) {
			// No batch is passed, so a retry that fails again isn't added a second time; it simply
			// stays in the list.
			if (ReportLog.send(context, report[0], report[1], null, null)) {
				synchronized (this) {
					// remove matches with equals, which is identity for arrays, so exactly this
					// snapshot entry goes even when an equal report was kept twice.
					reports.remove(report);
				}
				// Drops one stored copy, so with duplicates each delivered copy removes one.
				store(context, report, false);
			}
		}
	}

	/** Keeps a report whose delivery failed, in the batch and in the store. */
	final void keep(Context context, String type, String message) {
		String[] report = { type, message };
		synchronized (this) {
			this.context = context;
			reports.add(report);
		}
		// Identical reports are stored as separate entries; nothing merges them.
		store(context, report, true);
	}

	/** Adds the report to the store, or drops its first copy from it. */
	private static void store(Context context, String[] report, boolean add) {
		synchronized (storeLock) {
			JSONArray stored = read(context);
			JSONArray result = new JSONArray();
			boolean dropped = false;
			// Copies every entry into a new array, except the first entry whose type and message
			// both match when dropping.
			for (int i = 0; i < stored.length(); i++) {
				JSONObject entry = stored.optJSONObject(i);
				if (!add && !dropped && report[0].equals(entry.optString("type"))
						&& report[1].equals(entry.optString("message"))) {
					dropped = true;
				} else {
					result.put(entry);
				}
			}
			try {
				if (add) {
					result.put(new JSONObject().put("type", report[0]).put("message", report[1]));
				}
			} catch (JSONException e) {
				ErrorLogger.logError(e);
			}
			// commit writes synchronously while storeLock is still held, so the next reader sees
			// this array.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY, result.toString()).commit();
		}
	}

	private static JSONArray read(Context context) {
		// A missing key reads as "[]", an empty batch.
		String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]");
		try {
			return new JSONArray(stored);
		} catch (JSONException e) {
			ErrorLogger.logError(e);
			// An unparseable value counts as empty, and the next store overwrites it.
			return new JSONArray();
		}
	}
}
