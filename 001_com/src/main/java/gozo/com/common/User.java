/*
 * Serializable pairing of a booking id and drvid, both Strings, with a DeviceInfo; the fields are
 * private and reachable only through accessors that store and return the references unchanged.
 */
package gozo.com.common;

import java.io.Serializable;

public class User implements Serializable {
    private String bookingId;
    private String drvid;
    private DeviceInfo device;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getDrvid() {
        return drvid;
    }

    public void setDrvid(String drvid) {
        this.drvid = drvid;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }
}
