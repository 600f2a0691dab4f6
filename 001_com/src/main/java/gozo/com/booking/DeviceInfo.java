/*
 * Plain holder for client device details such as OS and app version, a token and an id; unlike the
 * other classes in this package it is not Serializable. Event's device field uses
 * gozo.com.common.DeviceInfo, a different class with the same simple name.
 */
package gozo.com.booking;

public class DeviceInfo {

	private String deviceInfo;
	private Integer osVersion;
	private String apkVersion;
	private String aptDeviceToken;
	private String deviceId;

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
