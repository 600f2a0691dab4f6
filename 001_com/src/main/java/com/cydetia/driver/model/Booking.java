/*
 * Holds one booking record as a plain mutable bean. Nearly every value is kept as a String exactly
 * as it was set: amounts, dates, times, coordinates, odometer readings and yes/no style flags
 * alike. Only three fields are primitive ints and one is a nullable Integer. Setters store their
 * argument without parsing, trimming or validation, so each getter returns null (or 0 for the
 * ints) until its setter has run. Besides the accessors, getBookingStatus turns a numeric status
 * code into a label, getAccountStatus builds a fresh two-entry code-to-label map, and
 * filterNullValue folds null, empty and the text "null" into an empty string.
 */
package com.cydetia.driver.model;

import java.util.HashMap;

/**
 * No constructor is declared, so only the implicit no-argument one exists. Every field starts at
 * its Java default: null for the String and Integer fields, 0 for the int fields.
 */
public class Booking {

    private String server_sync;
    private String last_update;
    /**
     * bkg_id and bkg_booking_id are two independent identifiers with their own accessors; setting
     * one never fills in or checks the other.
     */
    private String bkg_id;
    private String bkg_booking_id;
    private String bkg_user_id;
    private String bkg_user_email;
    private String bkg_contact_no;
    private String bkg_country_code;
    private String bkg_user_name;
    private String bkg_user_lname;
    private String bkg_pickup_date;
    private String bkg_pickup_time;
    /**
     * Pickup coordinates are stored as text, so turning them into numbers for distance or map use
     * is left to the caller, which must also handle null when they were never set.
     */
    private String bkg_pickup_lat;
    private String bkg_pickup_long;
    private String bkg_booking_type;
    private String bkg_pickup_address;
    private String bkg_drop_address;
    private String bkg_cab_type;
    /**
     * Money values such as this one, the due, total, advance and extra charges are all Strings.
     * Any arithmetic needs parsing first, and filterNullValue only turns null or "null" into "",
     * which still needs its own check before parsing.
     */
    private String bkg_vendor_amount;
    private String bkg_create_date;
    /**
     * Holds the raw status code that getBookingStatus can translate, but that method does not read
     * this field; the caller has to pass getBkg_status() in explicitly.
     */
    private String bkg_status;
    /**
     * bkg_driver_id and drv_id are separate fields with separate accessors; nothing here keeps
     * them equal.
     */
    private String bkg_driver_id;
    private String drv_id;
    private String bkg_route_name;
    private String bkg_cab_assigned;
    /**
     * This field is reached only through getBkg_drv_name and setBkg_drv_name, so a search for an
     * accessor named after the field finds nothing.
     */
    private String bkg_driver_name;
    private String bkg_driver_number;
    private String bkg_due_amount;
    private String bkg_vendor_collected;
    /**
     * Kept apart from bkg_driver_number; each has its own accessors and neither is copied into the
     * other.
     */
    private String bkg_drv_phone;
    private String bkg_arrived_for_pickup;
    private String bkg_total_amount;
    private String bkg_advance_paid;
    private String bkg_return_date;
    private String bkg_return_time;
    private String bkg_rate_per_km_extra;

    private String bkg_extra_km;
    private String bkg_extra_km_charge;
    private String bkg_additional_charge;
    private String bkg_additional_charge_remark;

    /**
     * The odometer path fields and the odometer reading fields are independent, so setting a path
     * leaves the matching reading untouched and vice versa.
     */
    private String bkg_end_odometer_path;
    private String bkg_start_odometer_path;

    private String bkg_night_pickup_included;
    private String bkg_night_drop_included;

    private String bkg_end_odometer;
    private String bkg_start_odometer;

    private String bkg_trip_end_long;
    private String bkg_trip_end_lat;

    private String bkg_trip_start_long;
    private String bkg_trip_start_lat;

    /**
     * Start and end times are plain text with no ordering enforced between them, and
     * bkg_trip_duration is stored on its own rather than derived from these two values.
     */
    private String bkg_trip_start_time;
    private String bkg_trip_end_time;

    /**
     * Distance is stored as given and is not computed from the odometer readings or the start and
     * end coordinates held in this class.
     */
    private String bkg_trip_distance;
    private String bkg_trip_type;
    private String bkg_trip_duration;
    private String bkg_file_path;

    private String bcb_start_time;
    private String bcb_end_time;
    private String booking_time;

    private String credit_booking;
    /**
     * Unlike most flags here this is a primitive int, so it reads 0 rather than null when never
     * set.
     */
    private int cab_verify;
    private String bkg_cab_number;
    /**
     * An int rather than a boolean; any value can be stored, and it stays 0 until
     * setIsBoostEnabled is called.
     */
    private int isBoostEnabled;

    private String bkg_flexxi_type;
    private String is_flexxi;
    /**
     * Package-private like is_no_show_clicked and btl_event_type_id, so classes in the same
     * package can read or write it directly without going through the setter.
     */
    int bpr_trip_otp_required;

    private String bkg_bcb_id;
    private String bkg_event_type;

    private String bpr_is_trip_verified;
    private String bpr_trip_otp;

    private String bkg_no_show;

    private String bkg_current;

    private String isOverDue;

    private String is_duty_slip_required;

    String is_no_show_clicked;

    private String bkvnUrl;

    /**
     * Boxed Integer so it can be null when unset; a caller that unboxes getBtl_event_type_id()
     * into an int without a null check gets a NullPointerException.
     */
    Integer btl_event_type_id;

    /**
     * Builds and returns a new map on each call, so a caller can add to or change it without
     * affecting later callers. Keys are the exact strings "0" and "1", so get("00") or get(" 1")
     * returns null.
     */
    public static HashMap<String, String> getAccountStatus() {
        HashMap<String, String> bookingStatusArr = new HashMap<String, String>();
        bookingStatusArr.put("0", "Saving");
        bookingStatusArr.put("1", "Current");

        return bookingStatusArr;
    }

    public String getIs_no_show_clicked() {
        return is_no_show_clicked;
    }

    public void setIs_no_show_clicked(String is_no_show_clicked) {
        this.is_no_show_clicked = is_no_show_clicked;
    }

    public String getBkvnUrl() {
        return bkvnUrl;
    }

    public void setBkvnUrl(String bkvnUrl) {
        this.bkvnUrl = bkvnUrl;
    }

    /**
     * Returns the boxed value as stored, which is null until setBtl_event_type_id has been called.
     */
    public Integer getBtl_event_type_id() {
        return btl_event_type_id;
    }

    public void setBtl_event_type_id(Integer btl_event_type_id) {
        this.btl_event_type_id = btl_event_type_id;
    }

    public String getIs_duty_slip_required() {
        return is_duty_slip_required;
    }

    public void setIs_duty_slip_required(String is_duty_slip_required) {
        this.is_duty_slip_required = is_duty_slip_required;
    }

    public String getIs_flexxi() {
        return is_flexxi;
    }

    public void setIs_flexxi(String is_flexxi) {
        this.is_flexxi = is_flexxi;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    /**
     * Returns the primitive field, so an unset value reads as 0 rather than null.
     */
    public int getBpr_trip_otp_required() {
        return bpr_trip_otp_required;
    }

    public void setBpr_trip_otp_required(int bpr_trip_otp_required) {
        this.bpr_trip_otp_required = bpr_trip_otp_required;
    }

    public String getBkg_flexxi_type() {
        return bkg_flexxi_type;
    }

    public void setBkg_flexxi_type(String bkg_flexxi_type) {
        this.bkg_flexxi_type = bkg_flexxi_type;
    }

    public String getBkg_bcb_id() {
        return bkg_bcb_id;
    }

    public void setBkg_bcb_id(String bkg_bcb_id) {
        this.bkg_bcb_id = bkg_bcb_id;
    }

    public String getBkg_event_type() {
        return bkg_event_type;
    }

    public void setBkg_event_type(String bkg_event_type) {
        this.bkg_event_type = bkg_event_type;
    }

    /**
     * Normalises a possibly missing text value to "" and otherwise returns the same reference. It
     * is an instance method but reads no fields, so any Booking can be used to call it.
     */
    public String filterNullValue(String value) {
        // The null check comes first, so the later calls are never made on a null receiver.
        // equalsIgnoreCase(null) returns false for any non-null string, so the result depends only
        // on the null, empty and "null" tests. Examples: null gives "", "NULL" gives "", "" gives
        // "", and "5" gives "5". A value of a single space is returned unchanged because nothing
        // is trimmed.
        if (null != value && !value.equalsIgnoreCase(null) && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("null"))
            return value;
        else
            return "";
    }

    public String getBpr_trip_otp() {
        return bpr_trip_otp;
    }

    public void setBpr_trip_otp(String bpr_trip_otp) {
        this.bpr_trip_otp = bpr_trip_otp;
    }

    public String getBpr_is_trip_verified() {
        return bpr_is_trip_verified;
    }

    public void setBpr_is_trip_verified(String bpr_is_trip_verified) {
        this.bpr_is_trip_verified = bpr_is_trip_verified;
    }

    public String getBkg_night_pickup_included() {
        return bkg_night_pickup_included;
    }

    public void setBkg_night_pickup_included(String bkg_night_pickup_included) {
        this.bkg_night_pickup_included = bkg_night_pickup_included;
    }

    public String getBkg_night_drop_included() {
        return bkg_night_drop_included;
    }

    public void setBkg_night_drop_included(String bkg_night_drop_included) {
        this.bkg_night_drop_included = bkg_night_drop_included;
    }

    public String getBkg_no_show() {
        return bkg_no_show;
    }

    public void setBkg_no_show(String bkg_no_show) {
        this.bkg_no_show = bkg_no_show;
    }


    public String getBkg_return_time() {
        return bkg_return_time;
    }

    public void setBkg_return_time(String bkg_return_time) {
        this.bkg_return_time = bkg_return_time;
    }

    public String getBkg_rate_per_km_extra() {
        return bkg_rate_per_km_extra;
    }

    public void setBkg_rate_per_km_extra(String bkg_rate_per_km_extra) {
        this.bkg_rate_per_km_extra = bkg_rate_per_km_extra;
    }

    public String getBkg_extra_km() {
        return bkg_extra_km;
    }

    public void setBkg_extra_km(String bkg_extra_km) {
        this.bkg_extra_km = bkg_extra_km;
    }

    public String getBkg_extra_km_charge() {
        return bkg_extra_km_charge;
    }

    public void setBkg_extra_km_charge(String bkg_extra_km_charge) {
        this.bkg_extra_km_charge = bkg_extra_km_charge;
    }

    public String getBkg_additional_charge() {
        return bkg_additional_charge;
    }

    public void setBkg_additional_charge(String bkg_additional_charge) {
        this.bkg_additional_charge = bkg_additional_charge;
    }

    public String getBkg_additional_charge_remark() {
        return bkg_additional_charge_remark;
    }

    public void setBkg_additional_charge_remark(
            String bkg_additional_charge_remark) {
        this.bkg_additional_charge_remark = bkg_additional_charge_remark;
    }

    public String getBkg_vendor_collected() {
        return bkg_vendor_collected;
    }

    public void setBkg_vendor_collected(String bkg_vendor_collected) {
        this.bkg_vendor_collected = bkg_vendor_collected;
    }

    public String getBkg_arrived_for_pickup() {
        return bkg_arrived_for_pickup;
    }

    public void setBkg_arrived_for_pickup(String bkg_arrived_for_pickup) {
        this.bkg_arrived_for_pickup = bkg_arrived_for_pickup;
    }

    public String getBkg_total_amount() {
        return bkg_total_amount;
    }

    public void setBkg_total_amount(String bkg_total_amount) {
        this.bkg_total_amount = bkg_total_amount;
    }

    public String getBkg_advance_paid() {
        return bkg_advance_paid;
    }

    public void setBkg_advance_paid(String bkg_advance_paid) {
        this.bkg_advance_paid = bkg_advance_paid;
    }

    public String getBkg_return_date() {
        return bkg_return_date;
    }

    public void setBkg_return_date(String bkg_return_date) {
        this.bkg_return_date = bkg_return_date;
    }

    public String getBkg_end_odometer_path() {
        return bkg_end_odometer_path;
    }

    public void setBkg_end_odometer_path(String bkg_end_odometer_path) {
        this.bkg_end_odometer_path = bkg_end_odometer_path;
    }

    public String getBkg_start_odometer_path() {
        return bkg_start_odometer_path;
    }

    public void setBkg_start_odometer_path(String bkg_start_odometer_path) {
        this.bkg_start_odometer_path = bkg_start_odometer_path;
    }

    public String getBkg_end_odometer() {
        return bkg_end_odometer;
    }

    public void setBkg_end_odometer(String bkg_end_odometer) {
        this.bkg_end_odometer = bkg_end_odometer;
    }

    public String getBkg_start_odometer() {
        return bkg_start_odometer;
    }

    public void setBkg_start_odometer(String bkg_start_odometer) {
        this.bkg_start_odometer = bkg_start_odometer;
    }

    public String getBkg_trip_end_long() {
        return bkg_trip_end_long;
    }

    public void setBkg_trip_end_long(String bkg_trip_end_long) {
        this.bkg_trip_end_long = bkg_trip_end_long;
    }

    public String getBkg_trip_end_lat() {
        return bkg_trip_end_lat;
    }

    public void setBkg_trip_end_lat(String bkg_trip_end_lat) {
        this.bkg_trip_end_lat = bkg_trip_end_lat;
    }

    public String getBkg_trip_start_long() {
        return bkg_trip_start_long;
    }

    public void setBkg_trip_start_long(String bkg_trip_start_long) {
        this.bkg_trip_start_long = bkg_trip_start_long;
    }

    public String getBkg_trip_start_lat() {
        return bkg_trip_start_lat;
    }

    public void setBkg_trip_start_lat(String bkg_trip_start_lat) {
        this.bkg_trip_start_lat = bkg_trip_start_lat;
    }

    public String getBkg_trip_start_time() {
        return bkg_trip_start_time;
    }

    public void setBkg_trip_start_time(String bkg_trip_start_time) {
        this.bkg_trip_start_time = bkg_trip_start_time;
    }

    public String getBkg_trip_end_time() {
        return bkg_trip_end_time;
    }

    public void setBkg_trip_end_time(String bkg_trip_end_time) {
        this.bkg_trip_end_time = bkg_trip_end_time;
    }

    public String getBkg_create_date() {
        return bkg_create_date;
    }

    public void setBkg_create_date(String bkg_create_date) {
        this.bkg_create_date = bkg_create_date;
    }

    public String getBkg_id() {
        return bkg_id;
    }

    public void setBkg_id(String bkg_id) {
        this.bkg_id = bkg_id;
    }

    public String getBkg_booking_id() {
        return bkg_booking_id;
    }

    public void setBkg_booking_id(String bkg_booking_id) {
        this.bkg_booking_id = bkg_booking_id;
    }

    public String getBkg_user_id() {
        return bkg_user_id;
    }

    public void setBkg_user_id(String bkg_user_id) {
        this.bkg_user_id = bkg_user_id;
    }

    /**
     * Returns the raw code, not a label; pass it to getBookingStatus to get the text.
     */
    public String getBkg_status() {
        return bkg_status;
    }

    public void setBkg_status(String bkg_status) {
        this.bkg_status = bkg_status;
    }

    public String getBkg_user_name() {
        return bkg_user_name;
    }

    public void setBkg_user_name(String bkg_user_name) {
        this.bkg_user_name = bkg_user_name;
    }

    public String getBkg_user_lname() {
        return bkg_user_lname;
    }

    public void setBkg_user_lname(String bkg_user_lname) {
        this.bkg_user_lname = bkg_user_lname;
    }

    public String getBkg_pickup_date() {
        return bkg_pickup_date;
    }

    public void setBkg_pickup_date(String bkg_pickup_date) {
        this.bkg_pickup_date = bkg_pickup_date;
    }

    public String getBkg_pickup_time() {
        return bkg_pickup_time;
    }

    public void setBkg_pickup_time(String bkg_pickup_time) {
        this.bkg_pickup_time = bkg_pickup_time;
    }

    public String getBkg_booking_type() {
        return bkg_booking_type;
    }

    public void setBkg_booking_type(String bkg_booking_type) {
        this.bkg_booking_type = bkg_booking_type;
    }

    public String getIsOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(String isOverDue) {
        this.isOverDue = isOverDue;
    }

    public String getBkg_pickup_address() {
        return bkg_pickup_address;
    }

    public void setBkg_pickup_address(String bkg_pickup_address) {
        this.bkg_pickup_address = bkg_pickup_address;
    }

    public String getBkg_drop_address() {
        return bkg_drop_address;
    }

    public void setBkg_drop_address(String bkg_drop_address) {
        this.bkg_drop_address = bkg_drop_address;
    }

    public String getBkg_trip_distance() {
        return bkg_trip_distance;
    }

    public void setBkg_trip_distance(String bkg_trip_distance) {
        this.bkg_trip_distance = bkg_trip_distance;
    }

    public String getBkg_trip_type() {
        return bkg_trip_type;
    }

    public void setBkg_trip_type(String bkg_trip_type) {
        this.bkg_trip_type = bkg_trip_type;
    }

    public String getBkg_trip_duration() {
        return bkg_trip_duration;
    }

    public void setBkg_trip_duration(String bkg_trip_duration) {
        this.bkg_trip_duration = bkg_trip_duration;
    }

    public String getBkg_file_path() {
        return bkg_file_path;
    }

    public void setBkg_file_path(String bkg_file_path) {
        this.bkg_file_path = bkg_file_path;
    }

    public String getBkg_vendor_amount() {
        return bkg_vendor_amount;
    }

    public void setBkg_vendor_amount(String bkg_vendor_amount) {
        this.bkg_vendor_amount = bkg_vendor_amount;
    }

    public String getBkg_cab_assigned() {
        return bkg_cab_assigned;
    }

    public void setBkg_cab_assigned(String bkg_cab_assigned) {
        this.bkg_cab_assigned = bkg_cab_assigned;
    }

    public String getBkg_cab_type() {
        return bkg_cab_type;
    }

    public void setBkg_cab_type(String bkg_cab_type) {
        this.bkg_cab_type = bkg_cab_type;
    }

    /**
     * The getter and setter named drv_name read and write the bkg_driver_name field, so the pair's
     * name and the field's name differ.
     */
    public String getBkg_drv_name() {
        return bkg_driver_name;
    }

    public void setBkg_drv_name(String bkg_driver_name) {
        this.bkg_driver_name = bkg_driver_name;
    }

    public String getBkg_driver_number() {
        return bkg_driver_number;
    }

    /**
     * Stores into bkg_driver_number only; bkg_drv_phone is set separately through
     * setBkg_drv_phone.
     */
    public void setBkg_driver_number(String bkg_driver_number) {
        this.bkg_driver_number = bkg_driver_number;
    }

    public String getBkg_due_amount() {
        return bkg_due_amount;
    }

    public void setBkg_due_amount(String bkg_due_amount) {
        this.bkg_due_amount = bkg_due_amount;
    }

    public String getBkg_country_code() {
        return bkg_country_code;
    }

    public void setBkg_country_code(String bkg_country_code) {
        this.bkg_country_code = bkg_country_code;
    }

    public String getBkg_pickup_long() {
        return bkg_pickup_long;
    }

    public void setBkg_pickup_long(String bkg_pickup_long) {
        this.bkg_pickup_long = bkg_pickup_long;
    }

    public String getBkg_pickup_lat() {
        return bkg_pickup_lat;
    }

    public void setBkg_pickup_lat(String bkg_pickup_lat) {
        this.bkg_pickup_lat = bkg_pickup_lat;
    }

    public String getBkg_contact_no() {
        return bkg_contact_no;
    }

    public void setBkg_contact_no(String bkg_contact_no) {
        this.bkg_contact_no = bkg_contact_no;
    }

    public String getBkg_user_email() {
        return bkg_user_email;
    }

    public void setBkg_user_email(String bkg_user_email) {
        this.bkg_user_email = bkg_user_email;
    }

    public String getBkg_driver_id() {
        return bkg_driver_id;
    }

    public void setBkg_driver_id(String bkg_driver_id) {
        this.bkg_driver_id = bkg_driver_id;
    }

    public String getDrv_id() {
        return drv_id;
    }

    public void setDrv_id(String drv_id) {
        this.drv_id = drv_id;
    }

    public String getBkg_route_name() {
        return bkg_route_name;
    }

    public void setBkg_route_name(String bkg_route_name) {
        this.bkg_route_name = bkg_route_name;
    }

    public String getServer_sync() {
        return server_sync;
    }

    public void setServer_sync(String server_sync) {
        this.server_sync = server_sync;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getBkg_drv_phone() {
        return bkg_drv_phone;
    }

    public void setBkg_drv_phone(String bkg_drv_phone) {
        this.bkg_drv_phone = bkg_drv_phone;
    }

    public String getBcb_end_time() {
        return bcb_end_time;
    }

    public void setBcb_end_time(String bcb_end_time) {
        this.bcb_end_time = bcb_end_time;
    }

    public String getBcb_start_time() {
        return bcb_start_time;
    }

    public void setBcb_start_time(String bcb_start_time) {
        this.bcb_start_time = bcb_start_time;
    }

    public String getCredit_booking() {
        return credit_booking;
    }

    public void setCredit_booking(String credit_booking) {
        this.credit_booking = credit_booking;
    }

    public int getIsBoostEnabled() {
        return isBoostEnabled;
    }

    /**
     * Accepts any int; no restriction to 0 or 1 is applied here.
     */
    public void setIsBoostEnabled(int isBoostEnabled) {
        this.isBoostEnabled = isBoostEnabled;
    }

    public String getBkg_cab_number() {
        return bkg_cab_number;
    }

    public void setBkg_cab_number(String bkg_cab_number) {
        this.bkg_cab_number = bkg_cab_number;
    }

    public int getCab_verify() {
        return cab_verify;
    }

    /**
     * Like setIsBoostEnabled, this takes any int without checking its range.
     */
    public void setCab_verify(int cab_verify) {
        this.cab_verify = cab_verify;
    }

    /**
     * Translates a status code string into a display label. Empty-like input gives "", a known
     * code gives its label, and any other input gives null. It does not use this object's
     * bkg_status, so the same result comes back for a given argument whichever instance it is
     * called on.
     */
    public String getBookingStatus(String status_id) {
        // The map is rebuilt on every call, so changes to it never carry over between calls.
        HashMap<String, String> bookingStatusArr = new HashMap<String, String>();
        bookingStatusArr.put("1", "Unverified");
        bookingStatusArr.put("2", "New");
        bookingStatusArr.put("3", "Assigned");
        bookingStatusArr.put("4", "Confirmed");
        bookingStatusArr.put("5", "On the way");
        bookingStatusArr.put("6", "Completed");
        bookingStatusArr.put("7", "Settled");
        bookingStatusArr.put("8", "Deleted");
        bookingStatusArr.put("9", "Cancelled");
        bookingStatusArr.put("10", "Verify Cancel");
        bookingStatusArr.put("11", "Unable to confirm");
        bookingStatusArr.put("12", "Assigned Old");
        // Null is tested first so the equalsIgnoreCase calls never run on a null receiver. The
        // final equalsIgnoreCase(null) test is always false for a non-null string, so null, "" and
        // "null" (in any case) are the inputs that return an empty string here.
        if (status_id == null || status_id.equalsIgnoreCase("") || status_id.equalsIgnoreCase("null") || status_id.equalsIgnoreCase(null)) {
            return "";
        } else {
            // Lookup is by exact key, so unmatched codes return null rather than "". For example,
            // "3" gives "Assigned", while "13", "03" and " 3" all give null, because nothing is
            // trimmed or converted to a number before the lookup.
            return bookingStatusArr.get(status_id);
        }
    }
}
