/*
 * Holds the SDK's fixed identifiers, its report type names and the server address, all shared
 * through static fields.
 */
package com.dorlavo.momark.util;

/**
 * SDK identity, report types and the ad server's address. The address is a setting: the system
 * property "momark.server", else the stand-in on this machine.
 */
public final class Constants {
	public static final String sdkVersion = "1.0";
	public static final String appKey = "stick2che";
	/**
	 * Sent as "devid" in every report, next to appKey as "appkey".
	 */
	public static final String channelId = "0";
	/** Written by DeviceInfoApp from the host's package info. */
	public static String versionName;
	/**
	 * Each type is the last path segment of its report's address; typeStats, for example, posts to
	 * serverUrl + "/show".
	 */
	public static final String typeInit = "init";
	public static final String typeMessage = "ad";
	public static final String typeStats = "show";
	public static final String typeClick = "click";
	/** Reports are posted to serverUrl + "/" + type. */
	public static String serverUrl = System.getProperty("momark.server", "http://127.0.0.1:8765/momark");
}
