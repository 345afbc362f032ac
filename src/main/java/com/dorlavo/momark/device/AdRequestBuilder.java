/*
 * Serializes the stats report of a shown ad as the JSON body for the caller to post. It combines
 * the hub's ad ID and ad URL, the SDK's fixed app key and channel, and the device's Android ID.
 */
package com.dorlavo.momark.device;

import android.content.Context;
import android.provider.Settings;

import com.dorlavo.momark.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The stats report of a shown ad. */
public final class AdRequestBuilder {
	/**
	 * Builds {"t": 3, "data": {adid, url, appkey, devid, sid}} for the ad in hub. Returns "" only if
	 * a JSONException occurs.
	 */
	public static String buildAdRequest(Context context, CollectorHub hub) {
		try {
			JSONObject data = new JSONObject();
			data.put("adid", hub.appData.getAdId());
			data.put("url", hub.deviceData.getUrl());
			data.put("appkey", Constants.appKey);
			data.put("devid", Constants.channelId);
			// A null value passed to JSONObject.put removes the key, so fields the hub hasn't
			// received are left out of the report.
			data.put("sid", Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			JSONObject request = new JSONObject();
			// 3 marks a stats report; the click report uses 4 and the ad request uses 2.
			request.put("t", 3);
			request.put("data", data);
			return request.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
