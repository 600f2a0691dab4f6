/*
 * Plain Serializable record of a device: a unique id, a version string beside a numeric OS
 * version, a device name and a token. Each value is written and read back unchanged.
 */
package gozo.com.common;

import java.io.Serializable;

public class Device implements Serializable {
    private String uniqueId;
    private String version;
    /**
     * Declared as Integer, so it can be null; unboxing a null getOsVersion into an int throws
     * NullPointerException.
     */
    private Integer osVersion;
    private String deviceName;
    /**
     * Kept as a plain string; nothing here refreshes or validates it.
     */
    private String token;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(Integer osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
