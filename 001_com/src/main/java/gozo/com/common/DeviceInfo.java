/*
 * Holds the same device facts as Device in this package, minus the token and plus an Integer type.
 * Each accessor pair stores and returns its value unchanged.
 */
package gozo.com.common;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String version;
    /**
     * As with type, a null value here throws NullPointerException if it is unboxed to int.
     */
    private Integer osVersion;
    /**
     * An Integer type code that may be null. The values it can take are not defined in this class.
     */
    private Integer type;
    private String uniqueId;
    private String deviceName;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
