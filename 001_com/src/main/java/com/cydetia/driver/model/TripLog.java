/*
 * Plain mutable bean for one trip-log event. It holds the booking and cab IDs, the driver ID, the
 * position, a timestamp, an event ID, an OTP and a remark, plus end-of-trip values such as
 * odometer readings, amounts, charges and taxes. Every value except tlg_id and server_sink is a
 * String, so numeric fields get no parsing or range checks here. Values pass in and out through
 * the paired getters and setters without validation. Unset strings read as null and unset ints as
 * 0.
 */
package com.cydetia.driver.model;

public class TripLog {
    private String tlg_bkg_id;
    /**
     * An int record key; it reads as 0 until setTlg_id is called.
     */
    private int tlg_id;
    private String tlg_lat;
    private String tlg_long;
    private String tlg_time_stamp;
    private String tlg_event_id;
    private String tlg_driver_id;
    private String tlg_bcb_id;
    /**
     * An int flag whose values this class does not interpret; it reads as 0 until set.
     */
    private int server_sink;
    private String tlg_otp;
    private String tlg_remark_data;

    //trip end data
    private String tlg_start_odometer;
    /**
     * The trip-end values from here down are all strings, so any arithmetic on odometer readings,
     * amounts or charges happens in callers after they parse them.
     */
    private String tlg_end_odometer;
    private String tlg_bkg_total_amount;
    private String tlg_bkg_additional_charge;
    private String tlg_bkg_additional_charge_remark;
    private String tlg_bkg_extra_km;
    /**
     * This field and the three after it lack the tlg_ prefix, so their accessors are named
     * getBkg_... rather than getTlg_bkg_...; anything that maps values by field or accessor name
     * must use these exact names.
     */
    private String bkg_extra_km_charge;
    private String tlg_bkg_vendor_collected;
    private String bkg_parking_charge;
    private String bkg_toll_tax;
    private String bkg_state_tax;

    public String getTlg_remark_data() {
        return tlg_remark_data;
    }

    public void setTlg_remark_data(String tlg_remark_data) {
        this.tlg_remark_data = tlg_remark_data;
    }

    public String getTlg_otp() {
        return this.tlg_otp;
    }

    public void setTlg_otp(String tlg_otp) {
        this.tlg_otp = tlg_otp;
    }

    /**
     * Returns 0 for an object whose flag was never set, since int fields default to zero.
     */
    public int getServer_sink() {
        return server_sink;
    }

    public void setServer_sink(int server_sink) {
        this.server_sink = server_sink;
    }

    public int getTlg_id() {
        return tlg_id;
    }

    public void setTlg_id(int tlg_id) {
        this.tlg_id = tlg_id;
    }

    public String getTlg_driver_id() {
        return this.tlg_driver_id;
    }

    public void setTlg_driver_id(String tlg_driver_id) {
        this.tlg_driver_id = tlg_driver_id;
    }

    public String getTlg_bkg_id() {
        return tlg_bkg_id;
    }

    public void setTlg_bkg_id(String tlg_bkg_id) {
        this.tlg_bkg_id = tlg_bkg_id;
    }

    public String getTlg_bcb_id() {
        return tlg_bcb_id;
    }

    public void setTlg_bcb_id(String tlg_bcb_id) {
        this.tlg_bcb_id = tlg_bcb_id;
    }

    public String getTlg_lat() {
        return tlg_lat;
    }

    public void setTlg_lat(String tlg_lat) {
        this.tlg_lat = tlg_lat;
    }

    public String getTlg_long() {
        return tlg_long;
    }

    public void setTlg_long(String tlg_long) {
        this.tlg_long = tlg_long;
    }

    public String getTlg_time_stamp() {
        return tlg_time_stamp;
    }

    public void setTlg_time_stamp(String tlg_time_stamp) {
        this.tlg_time_stamp = tlg_time_stamp;
    }

    public String getTlg_event_id() {
        return tlg_event_id;
    }

    public void setTlg_event_id(String tlg_event_id) {
        this.tlg_event_id = tlg_event_id;
    }

    //end trip data attributes
    public String getTlg_start_odometer() {
        return tlg_start_odometer;
    }

    public void setTlg_start_odometer(String tlg_start_odometer) {
        this.tlg_start_odometer = tlg_start_odometer;
    }

    public String getTlg_bkg_total_amount() {
        return tlg_bkg_total_amount;
    }

    public void setTlg_bkg_total_amount(String tlg_bkg_total_amount) {
        this.tlg_bkg_total_amount = tlg_bkg_total_amount;
    }

    public String getTlg_bkg_additional_charge() {
        return tlg_bkg_additional_charge;
    }

    public void setTlg_bkg_additional_charge(String tlg_bkg_additional_charge) {
        this.tlg_bkg_additional_charge = tlg_bkg_additional_charge;
    }

    public String getTlg_bkg_additional_charge_remark() {
        return tlg_bkg_additional_charge_remark;
    }

    public void setTlg_bkg_additional_charge_remark(String tlg_bkg_additional_charge_remark) {
        this.tlg_bkg_additional_charge_remark = tlg_bkg_additional_charge_remark;
    }

    public String getTlg_bkg_extra_km() {
        return tlg_bkg_extra_km;
    }

    public void setTlg_bkg_extra_km(String tlg_bkg_extra_km) {
        this.tlg_bkg_extra_km = tlg_bkg_extra_km;
    }

    public String getBkg_extra_km_charge() {
        return bkg_extra_km_charge;
    }

    public void setBkg_extra_km_charge(String bkg_extra_km_charge) {
        this.bkg_extra_km_charge = bkg_extra_km_charge;
    }

    public String getTlg_bkg_vendor_collected() {
        return tlg_bkg_vendor_collected;
    }

    public void setTlg_bkg_vendor_collected(String tlg_bkg_vendor_collected) {
        this.tlg_bkg_vendor_collected = tlg_bkg_vendor_collected;
    }

    /**
     * The start and end odometer readings are kept as separate strings; this class computes no
     * distance from them.
     */
    public String getTlg_end_odometer() {
        return tlg_end_odometer;
    }

    public void setTlg_end_odometer(String tlg_end_odometer) {
        this.tlg_end_odometer = tlg_end_odometer;
    }

    public String getBkg_parking_charge() {
        return bkg_parking_charge;
    }

    public void setBkg_parking_charge(String bkg_parking_charge) {
        this.bkg_parking_charge = bkg_parking_charge;
    }

    public String getBkg_state_tax() {
        return bkg_state_tax;
    }

    public void setBkg_state_tax(String bkg_state_tax) {
        this.bkg_state_tax = bkg_state_tax;
    }

    public String getBkg_toll_tax() {
        return bkg_toll_tax;
    }

    public void setBkg_toll_tax(String bkg_toll_tax) {
        this.bkg_toll_tax = bkg_toll_tax;
    }

}
