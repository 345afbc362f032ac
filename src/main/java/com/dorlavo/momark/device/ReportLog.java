/*
 * Delivers one JSON report by HTTP POST and turns the server's JSON answer into hub state. send
 * builds the address from the report type; post writes the body as UTF-8 and reads the reply; a
 * failed post hands the report to the given LogBatch for a later retry. For an answer with an ad,
 * fill downloads the images one after another on the calling thread and builds new views and list
 * entries, so callers must stay off Android's main thread, where network access is refused. Every
 * connection uses the same 5-second connect and read timeouts.
 */
package com.dorlavo.momark.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.view.view.AdBannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts one report to the ad server at Constants.serverUrl + "/" + type and fills a hub from the
 * JSON answer.
 */
public final class ReportLog {

	/**
	 * In milliseconds, applied separately to connecting and to each read, so one slow server can
	 * hold a call longer than 5 s in total.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * Returns whether the server took the report (HTTP 200). A report that wasn't delivered is
	 * logged and kept in batch when there is one. hub and batch may be null.
	 */
	public static boolean send(Context context, String type, String message, CollectorHub hub, LogBatch batch) {
		String answer;
		try {
			// post raises a non-200 answer as IOException, so that report is kept for retry too; a
			// malformed address throws MalformedURLException, which is also an IOException.
			answer = post(Constants.serverUrl + "/" + type, message);
		} catch (IOException e) {
			ErrorLogger.logError(e);
			if (batch != null) {
				batch.keep(context, type, message);
			}
			return false;
		}
		// A delivered report counts as sent even when its answer isn't JSON; the parse error is
		// only logged.
		if (hub != null) {
			try {
				fill(context, hub, new JSONObject(answer));
			} catch (JSONException e) {
				ErrorLogger.logError(e);
			}
		}
		return true;
	}

	/**
	 * "status", "interval" and "adid" go to appData when present. An answer with an "ad" object
	 * replaces the ad: settings, texts, bitmaps (downloaded from their URLs), new views and the
	 * circle list. The display type is set last, so a hub read meanwhile is never half an ad.
	 */
	private static void fill(Context context, CollectorHub hub, JSONObject answer) {
		// Using the current value as the fallback leaves a field unchanged when its key is absent:
		// an answer of {"status":0} leaves interval at 30.
		hub.appData.status = answer.optInt("status", hub.appData.status);
		hub.appData.interval = answer.optInt("interval", hub.appData.interval);
		hub.appData.adId = answer.optString("adid", hub.appData.adId);

		JSONObject ad = answer.optJSONObject("ad");
		if (ad == null) {
			return;
		}
		CollectorHub.DeviceData device = hub.deviceData;
		// From here on, missing keys give fresh defaults (0, false, null or an empty list) rather
		// than the old values, so nothing of the previous ad carries over.
		device.adType = ad.optInt("action");
		device.texts = strings(ad.optJSONArray("texts"));
		device.bannerView = ad.optBoolean("banner");
		device.imageUrl = ad.optString("image", null);
		device.downloadType = ad.optBoolean("download");
		device.url = ad.optString("url", null);
		device.text = ad.optString("sms", "");
		device.delay = ad.optInt("delay");

		CollectorHub.AdViewData view = hub.adViewData;
		view.text = ad.optString("text", null);
		view.body = ad.optString("body", null);
		view.link = ad.optString("link", null);
		// Each download blocks for up to the timeouts; a missing or failed image leaves null.
		view.logoBitmap = loadBitmap(ad.optString("logo", null));
		view.imageBitmap = loadBitmap(device.imageUrl);
		// Views are created fresh for each ad, so anyone holding the old views still shows the old
		// ad.
		view.logoView = new ImageView(context);
		view.backgroundView = new ImageView(context);
		view.bannerView = new AdBannerView(context);
		view.bannerView.setImageBitmap(view.imageBitmap);

		// A missing "list" gives an empty list, so after any ad has been read, circleList is never
		// null.
		List list = new ArrayList();
		JSONArray entries = ad.optJSONArray("list");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			CollectorHub.AdViewData item = new CollectorHub.AdViewData();
			item.text = entry.optString("text", null);
			item.body = entry.optString("body", null);
			item.link = entry.optString("link", null);
			item.imageBitmap = loadBitmap(entry.optString("image", null));
			list.add(item);
		}
		view.circleList = list;

		// A missing "display" gives 0, the text layout.
		device.displayType = ad.optInt("display");
	}

	/**
	 * A missing array gives an empty list, and non-string elements are converted to strings by
	 * optString.
	 */
	private static List strings(JSONArray array) {
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	private static String post(String address, String message) throws IOException {
		// openConnection doesn't connect yet; the connection is made when the output stream is
		// requested.
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(message.getBytes("UTF-8"));
			// Closing the body finishes the request; getResponseCode then sends it and waits for
			// the answer.
			out.close();
			int code = connection.getResponseCode();
			// Any code other than 200, such as 201 or 204, counts as a failure, so the report is
			// kept for retry.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException(address + " answered " + code);
			}
			// The whole answer is read into memory and decoded as UTF-8.
			return new String(read(connection.getInputStream()), "UTF-8");
		} finally {
			// Runs on every path, including after a thrown IOException.
			connection.disconnect();
		}
	}

	/** The image at address, or null when there is none or it can't be had. */
	private static Bitmap loadBitmap(String address) {
		if (address == null) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			try {
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				// A plain GET; any code other than 200 is logged, and the result is null.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException(address + " answered " + connection.getResponseCode());
				}
				byte[] bytes = read(connection.getInputStream());
				// decodeByteArray returns null, without throwing, for bytes it can't decode as an
				// image.
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			ErrorLogger.logError(e);
			return null;
		}
	}

	/**
	 * Reads to the end of the stream in 4 KB chunks and always closes the stream, so callers don't
	 * have to.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
