/*
 * Takes the network provider's last known location once, at construction, and returns its
 * coordinates as strings. Any failure in that lookup, such as a SecurityException when the
 * location permission is missing, is logged and leaves the location null. A separate static helper
 * decodes a bitmap from the app's assets.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The last known network location, read once at construction; "0" for both coordinates when there
 * is none. Also loads the SDK's bitmaps from assets.
 */
public final class LocationHelper {

	private Location location;

	public LocationHelper(Context context) {
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Null when the provider has no fix, which the getters then report as "0".
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	public final String getLatitude() {
		// String.valueOf of the double, such as "52.5", with no fixed precision.
		return location == null ? "0" : String.valueOf(location.getLatitude());
	}

	public final String getLongitude() {
		return location == null ? "0" : String.valueOf(location.getLongitude());
	}

	/** Decodes assets/name; null when it can't be read. */
	public static Bitmap loadAssetBitmap(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			// decodeStream returns null, without throwing, for data it can't decode as an image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			ErrorLogger.logError(e);
			return null;
		} finally {
			// Null when open failed, so only a stream that was opened gets closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorLogger.logError(e);
				}
			}
		}
	}
}
