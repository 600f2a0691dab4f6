/*
 * One tracked position for a trip: latitude, longitude and timestamp as text, plus trip, booking
 * and driver ids, a local row id, a server sync flag, and lang, url and is_flexxi strings. Each
 * field is read and written through a plain getter and setter.
 */
package com.cydetia.driver.model;

public class DriverTracking {
    private String trip_lat;
    private String trip_long;
    private String time_stamp;
    /**
     * Primitive int, so a new object reports row id 0 until it is set, and 0 cannot be told apart
     * from an unset value.
     */
    private int row_id;
    private String trip_id;
    private String bkg_id;
    /**
     * Also an int that starts at 0 on a new object; whatever values mean synced or pending are
     * chosen by callers.
     */
    private int server_sync;
    private String drv_id;
    /**
     * Kept as a String rather than a boolean, so callers compare text.
     */
    private String is_flexxi;
    private String lang;
    private String url;

    public String getIs_flexxi() {
        return is_flexxi;
    }

    public void setIs_flexxi(String is_flexxi) {
        this.is_flexxi = is_flexxi;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTrip_lat() {
        return trip_lat;
    }

    public void setTrip_lat(String trip_lat) {
        this.trip_lat = trip_lat;
    }

    public String getTrip_long() {
        return trip_long;
    }

    public void setTrip_long(String trip_long) {
        this.trip_long = trip_long;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getBkg_id() {
        return bkg_id;
    }

    public void setBkg_id(String bkg_id) {
        this.bkg_id = bkg_id;
    }

    public int getServer_sync() {
        return server_sync;
    }

    public void setServer_sync(int server_sync) {
        this.server_sync = server_sync;
    }

    public String getDrv_id() {
        return drv_id;
    }

    public void setDrv_id(String drv_id) {
        this.drv_id = drv_id;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }
}
