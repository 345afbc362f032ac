package com.dorlavo.momark.device.model;

/**
 * A holder with no defaults. Every field is null until set, and setters store values as given
 * without checks.
 */
public final class AppInfo {
	private String appName;
	private String packageName;
	private String appVersion;
	private String channel;
	private String userAgent;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getUserAgent() {
		return this.userAgent;
	}

	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
