/*
 * Serializable record that ties a booking id and a DeviceInfo to a count stored in unsynced_data.
 */
package gozo.com.common;

import java.io.Serializable;

public class Oflinedata implements Serializable {

    private String bookingId;

    private DeviceInfo device;

    /**
     * This is a primitive int, so it reads 0 rather than null when never set, unlike the two
     * reference fields.
     */
    private int unsynced_data;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public int getUnsynced_data() {
        return unsynced_data;
    }

    public void setUnsynced_data(int unsynced_data) {
        this.unsynced_data = unsynced_data;
    }
}
