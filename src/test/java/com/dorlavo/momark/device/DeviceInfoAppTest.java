package com.dorlavo.momark.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAppTest {

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	JSONObject deviceJson() throws Exception {
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId("46000123456789");
		shadowOf(phone).setSimSerialNumber("8986001");
		shadowOf(phone).setDeviceId("000000000000000");
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(12.5);
		location.setLongitude(45.25);
		shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		JSONObject json = new JSONObject(DeviceInfoApp.buildDeviceJson(activity));
		assertEquals(1, json.getInt("t"));
		return json.getJSONObject("data");
	}

	@Test
	public void deviceJsonHoldsDeviceAppAndPermittedPhoneAndLocation() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		JSONObject data = deviceJson();
		Locale locale = Locale.getDefault();
		assertEquals(Arrays.asList(Build.MODEL, locale.getCountry() + "_" + locale.getLanguage(), "aid-1", "320*480",
				"1.0", "46000", "8986001", 1, "12.5", "45.25", "com.fenrilor.game.stick2che.MainActivity"),
				Arrays.asList(data.get("xh"), data.get("yy"), data.get("sid"), data.get("pm"), data.get("apv"),
						data.get("wl"), data.get("sim"), data.get("im"), data.get("la"), data.get("lo"), data.get("bn")));
		assertFalse(data.getString("mm").isEmpty());
	}

	@Test
	public void deviceJsonWithoutPermissionsLeavesOutPhoneAndLocation() throws Exception {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		JSONObject data = deviceJson();
		for (String key : new String[] { "wl", "sim", "la", "lo" }) {
			assertFalse(key, data.has(key));
		}
		assertEquals(0, data.getInt("im"));
		assertTrue(data.has("bn"));
	}
}
