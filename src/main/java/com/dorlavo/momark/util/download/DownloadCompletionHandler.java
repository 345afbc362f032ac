/*
 * Serializes the click report: the ad's ID and URL, its click action, the SDK's fixed app key and
 * channel, and the device's Android ID, wrapped with type 4.
 */
package com.dorlavo.momark.util.download;

import android.content.Context;
import android.provider.Settings;

import com.dorlavo.momark.device.CollectorHub;
import com.dorlavo.momark.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The click report. */
public final class DownloadCompletionHandler {
	/**
	 * Builds {"t": 4, "data": {adid, url, action, appkey, devid, sid}} for the clicked ad in hub.
	 * Returns "" only if a JSONException occurs.
	 */
	public static String buildReportJson(Context context, CollectorHub hub) {
		try {
			JSONObject data = new JSONObject();
			data.put("adid", hub.appData.getAdId());
			data.put("url", hub.deviceData.getUrl());
			// The ad's click action from deviceData, sent as a number.
			data.put("action", hub.deviceData.getAdType());
			data.put("appkey", Constants.appKey);
			data.put("devid", Constants.channelId);
			data.put("sid", Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			JSONObject report = new JSONObject();
			report.put("t", 4);
			report.put("data", data);
			return report.toString();
		} catch (JSONException e) {
			// Printed to standard error rather than passed to ErrorLogger.
			e.printStackTrace();
			return "";
		}
	}
}
