package com.dorlavo.momark.device.model;

/**
 * Filled by collectDeviceInfo. Any String field may be null when its source was unavailable, its
 * permission undeclared, or collection stopped early.
 */
public final class DeviceInfo {
	private String platform;
	private String model;
	private String language;
	private String deviceId;
	private String osVersion;
	private String appVersionName;
	/**
	 * The format is "short*long", for example "720*1280".
	 */
	private String resolution;
	/**
	 * Holds the formatted total external storage size.
	 */
	private String memory;
	private String macAddress;
	/**
	 * Holds only the first five characters of the subscriber id.
	 */
	private String imsi;
	private String countryCode;
	private String simSerial;
	private String latitude;
	private String longitude;
	/**
	 * Stays 0 unless an all-zero telephony device id was seen.
	 */
	private int emulatorFlag;
	private String className;
	private int type;

	public final String getPlatform() {
		return platform;
	}
	
	/**
	 * type becomes 1 whatever the argument. It is 0 only if this is never called.
	 */
	public final void setType(int type) {
		this.type = 1;
	}
	
	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final String getModel() {
		return model;
	}

	public final void setModel(String model) {
		this.model = model;
	}
	
	public final void setEmulatorFlag(int emulatorFlag) {
		this.emulatorFlag = emulatorFlag;
	}
	
	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getAppVersionName() {
		return appVersionName;
	}

	public final void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public final String getResolution() {
		return resolution;
	}

	public final void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public final String getMemory() {
		return memory;
	}

	public final void setMemory(String memory) {
		this.memory = memory;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final String getCountryCode() {
		return countryCode;
	}

	public final void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public final String getSimSerial() {
		return simSerial;
	}

	public final void setSimSerial(String simSerial) {
		this.simSerial = simSerial;
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final int getType() {
		return type;
	}

	public final void setClassName(String className) {
		this.className = className;
	}
	
	public final String getClassName() {
		return className;
	}

	public final int getEmulatorFlag() {
		return emulatorFlag;
	}
}
