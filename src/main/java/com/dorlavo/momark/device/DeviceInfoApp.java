package com.dorlavo.momark.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlavo.momark.device.model.DeviceInfo;
import com.dorlavo.momark.util.Constants;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.LocationHelper;

public final class DeviceInfoApp extends Application{
	/**
	 * Builds {"t": type, "data": {...}} from collectDeviceInfo. Returns "" only if a JSONException
	 * occurs. org.json drops a key whose value is null, so fields left unset are simply missing
	 * from "data".
	 */
	public static String buildDeviceJson(Context context) {
		String deviceJsObjStr = "";
		DeviceInfo deviceInfo = collectDeviceInfo(context);
		JSONObject deviceJsObj = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			param.put("bp", deviceInfo.getPlatform());
			param.put("xh", deviceInfo.getModel());
			param.put("yy", deviceInfo.getLanguage());
			param.put("sid", deviceInfo.getDeviceId());
			param.put("av", deviceInfo.getOsVersion());
			param.put("sv", Constants.sdkVersion);
			param.put("apv", deviceInfo.getAppVersionName());
			param.put("pm", deviceInfo.getResolution());
			param.put("mm", deviceInfo.getMemory());
			param.put("mac", deviceInfo.getMacAddress());
			param.put("wl", deviceInfo.getImsi());
			param.put("iso", deviceInfo.getCountryCode());
			param.put("sim", deviceInfo.getSimSerial());
			param.put("bn", deviceInfo.getClassName());
			param.put("im", deviceInfo.getEmulatorFlag());
			param.put("cb", 0);
			deviceJsObj.put("t", deviceInfo.getType());
			// This is the same permission test as in collectDeviceInfo, so lo and la are only sent
			// when they could have been collected.
			if(PermissionCollector.getPermissions(context).contains("android.permission.ACCESS_COARSE_LOCATION") || PermissionCollector.getPermissions(context).contains("android.permission.ACCESS_FINE_LOCATION")){
				param.put("lo", deviceInfo.getLongitude());
				param.put("la", deviceInfo.getLatitude());
			}
			param.put("appkey", Constants.appKey);
			param.put("devid", Constants.channelId);
			deviceJsObj.put("data", param);
			deviceJsObjStr = deviceJsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceJsObjStr;
	}

	/**
	 * The context must be an Activity because of the cast below. Any exception is logged and the
	 * partly filled DeviceInfo is returned. Fields collected after the failing step keep their
	 * defaults, so the order of steps decides what survives.
	 */
	private static DeviceInfo collectDeviceInfo(final Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		try {
			deviceInfo.setType(1);
			StringBuffer sb = new StringBuffer();
			sb.append(Locale.getDefault().getCountry());
			sb.append("_");
			sb.append(Locale.getDefault().getLanguage());
			String isoCode = sb.toString();
			if (isoCode != null) {
				deviceInfo.setLanguage(isoCode);
			}
			deviceInfo.setOsVersion("Android" + ":" + Build.VERSION.RELEASE);
			deviceInfo.setCountryCode(Locale.getDefault().getCountry());
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setPlatform(Build.BRAND);
			DisplayMetrics metrics = new DisplayMetrics();
			Activity currentActivity = ((Activity) context);
			currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The short side is always written first. A 1280x720 landscape screen gives
			// "720*1280", the same as portrait.
			if (metrics.widthPixels < metrics.heightPixels) {
				deviceInfo.setResolution(metrics.widthPixels + "*"+ metrics.heightPixels);
			} else {
				deviceInfo.setResolution(metrics.heightPixels + "*"+ metrics.widthPixels);
			}
			String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The Android ID takes priority. The telephony device id is used only when the Android
			// ID is null.
			if (androidId != null) {
				deviceInfo.setDeviceId(androidId.trim());
			}
			// Telephony values are read only when READ_PHONE_STATE is declared. Otherwise imsi and
			// simSerial stay null and the emulator flag stays 0.
			if(PermissionCollector.getPermissions(context).contains("android.permission.READ_PHONE_STATE")){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    		tm.getLine1Number();
	    		String imsi = tm.getSubscriberId();
	    		if (imsi != null) {
	    			// Only the first five characters of the subscriber id are kept.
	    			deviceInfo.setImsi(imsi.substring(0, 5));
	    		}					
	    		deviceInfo.setSimSerial(tm.getSimSerialNumber());
	    		String deviceId = tm.getDeviceId();
	    		
	    		// An all-zero device id sets the emulator flag to 1. A null or any other id sets
	    		// it to 0.
	    		if (deviceId != null && deviceId.equals("000000000000000")) {
	    			deviceInfo.setEmulatorFlag(1);
	    		} else {
	    			deviceInfo.setEmulatorFlag(0);
	    		}
	    		if (androidId == null) {
	    			deviceInfo.setDeviceId(deviceId);
	    		}
			}
			File path = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(path.getPath());
			long blockSize = statFs.getBlockSize();
			long totalBlocks = statFs.getBlockCount();
			// This is the total external storage, not RAM. For example, 4096-byte blocks ×
			// 1,000,000 blocks gives 4,096,000,000 bytes before formatting.
			String totalSize = Formatter.formatFileSize(context, blockSize * totalBlocks);
			deviceInfo.setMemory(totalSize);
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// As a side effect this also publishes the version name through Constants.versionName.
			Constants.versionName = info.versionName;
			deviceInfo.setAppVersionName(Constants.versionName);
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			String macAdress = wifiInfo.getMacAddress();
			deviceInfo.setMacAddress(macAdress);
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetWorkInfo = manager.getActiveNetworkInfo();
			if (mNetWorkInfo != null) {
				String networkType = mNetWorkInfo.getTypeName();
			}
			// getLaunchIntentForPackage returns null when the app has no launcher activity. The
			// exception then ends collection, leaving className and location unset.
			ComponentName cn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
			deviceInfo.setClassName(cn.getClassName());
			if(PermissionCollector.getPermissions(context).contains("android.permission.ACCESS_COARSE_LOCATION") || PermissionCollector.getPermissions(context).contains("android.permission.ACCESS_FINE_LOCATION")){
				LocationHelper locationHelper = new LocationHelper(context);
				deviceInfo.setLatitude(locationHelper.getLatitude());
				deviceInfo.setLongitude(locationHelper.getLongitude());
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return deviceInfo;
	}

}
