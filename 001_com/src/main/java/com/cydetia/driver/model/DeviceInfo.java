/*
 * Carries a device's details: a token string, app build version, OS version, device id and a
 * free-text info string, each with a plain getter and setter.
 */
package com.cydetia.driver.model;

public class DeviceInfo {

	private String aptDeviceToken;
	private String apkVersion;
	/**
	 * Boxed Integer, so an unset OS version reads as null, not 0, and unboxing it without a check
	 * throws.
	 */
	private Integer osVersion;
	private String deviceId;
	private String deviceInfo;
	public String getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public Integer getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(Integer osVersion) {
		this.osVersion = osVersion;
	}
	public String getApkVersion() {
		return apkVersion;
	}
	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}
	public String getAptDeviceToken() {
		return aptDeviceToken;
	}
	public void setAptDeviceToken(String aptDeviceToken) {
		this.aptDeviceToken = aptDeviceToken;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
