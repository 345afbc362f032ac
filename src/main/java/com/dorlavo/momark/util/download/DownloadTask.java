/*
 * Serializes the request that asks the server for an ad: the registration's ad ID, the fixed app
 * key and channel, the Android ID and the SDK version, wrapped with type 2.
 */
package com.dorlavo.momark.util.download;

import android.content.Context;
import android.provider.Settings;

import com.dorlavo.momark.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad request. */
public final class DownloadTask {
	/**
	 * Builds {"t": 2, "data": {adid, appkey, devid, sid, sv}}, keyed by the ad ID the server gave
	 * at registration. Returns "" only if a JSONException occurs.
	 */
	public static String buildParams(Context context, String adId) {
		try {
			JSONObject data = new JSONObject();
			// A null adId, as before registration has been answered, leaves "adid" out of the
			// request.
			data.put("adid", adId);
			data.put("appkey", Constants.appKey);
			data.put("devid", Constants.channelId);
			data.put("sid", Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			data.put("sv", Constants.sdkVersion);
			JSONObject request = new JSONObject();
			request.put("t", 2);
			request.put("data", data);
			return request.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
