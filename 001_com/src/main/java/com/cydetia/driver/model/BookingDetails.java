/*
 * Holds one booking record as a large set of mostly String fields, each with a plain getter and
 * setter, plus a few ints, boxed Integers and two doubles. setJSONToModel fills a fixed subset of
 * these fields from a JSONObject. Some values go through filterNullValue, which turns absent or
 * null text into an empty string, and others through filterZeroValue, which turns it into "0" so
 * numeric fields can be parsed. Fields outside that subset change only through their setters and
 * otherwise keep Java defaults (null, 0 or 0.0). getStatus, getHistoryStatus and getCancelReason
 * each build a fresh label table per call and neither read nor change the record's fields.
 */
package com.cydetia.driver.model;

import android.os.DropBoxManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BookingDetails implements Serializable {

	/**
	 * Fixed at 1L so Java serialization matches streams by this number rather than a computed one;
	 * changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// Booking info
	String bkg_id;
	/**
	 * Filled by setJSONToModel from the bcb_id key, defaulting to an empty string when the key is
	 * absent, so it is never null after that call.
	 */
	String bcb_id;
	String bkg_new_id;
	String bkg_booking_id;
	String bkg_booking_type;
	/**
	 * Kept apart from bkg_due_amount below: setJSONToModel fills only bkg_due_amount, so this
	 * field changes only through setBkg_amount_due.
	 */
	String bkg_amount_due;
	String bkg_cab_assigned;
	String bkg_cab_type;
	/**
	 * Public as well as reachable through getBkg_cab_number and setBkg_cab_number; setJSONToModel
	 * does not fill it, so it stays null until one of these writes it.
	 */
	public String bkg_cab_number;
	private String bkg_due_amount;
	String bkg_trip_duration;
	String bkg_trip_distance;
	String bkg_pickup_date;
	String bkg_user_email;
	String bkg_contact_no;
	String bkg_user_lname;
	String bkg_user_name;
	String bkg_driver_name;
	String bkg_current;
	private String bkg_advance_paid;
	String bkg_pickup_address;
	String bkg_drop_address;
	String bkg_status;
	String bkg_event_type;
	String bkg_ride_start;
	String bkg_ride_complete;
	String bkg_no_show;
	/**
	 * bcb_start_time and bcb_end_time are copied from JSON without filtering, so the text "null"
	 * would be kept as is; an absent key gives an empty string.
	 */
	private String bcb_start_time;
	private String bcb_end_time;

	/**
	 * Filled through filterNullValue, so a missing, empty or "null" OTP is stored as an empty
	 * string rather than null.
	 */
	String bpr_trip_otp;
	/**
	 * Filled through filterZeroValue, so an unknown verification state reads as "0" instead of
	 * empty.
	 */
	String bpr_is_trip_verified;
	/**
	 * Primitive int parsed during setJSONToModel: an absent key gives 0, while non-numeric text
	 * makes that method throw NumberFormatException.
	 */
	int bpr_trip_otp_required;
	private String bkg_flexxi_type;
	private String bkg_night_drop_included;
	private String bkg_night_pickup_included;

	String bkg_total_amount;

	private String drv_id;

	String bkg_route_name;
	String rtg_customer_overall;
	/**
	 * These boxed Integers are not read by setJSONToModel and stay null until their setters run;
	 * unboxing a null getter result into an int throws NullPointerException.
	 */
	private Integer time_cap;
	private Integer extra_time_rate;
	Integer startKmLimit;
	Integer isAirportEntryFeeIncluded;
	Integer tollIncluded;
	Integer stateTaxIncluded;
	Integer is_no_show_clicked;
	/**
	 * setJSONToModel fills none of the fields from here to str_date_with_time, so each holds null
	 * unless its setter has been called.
	 */
	String cab_image;
	String cabname;
	String fromcityname;
	String pickup_date;
	String pickup_time;
	String pickup_day;
	String booking_time;
	String datestring;
	String timestring;
	String str_date_with_time;

	private String is_flexxi;

	/**
	 * Separate from bkg_id and bkg_booking_id; setJSONToModel fills those two and leaves this one
	 * untouched.
	 */
	private String booking_id;


	private String drv_trans_date;

	private String drv_bonus_amount;

	private String drv_trans_description;

	private String bkg_rate_per_km_extra;

	private String bkg_additional_charge_remark;

	private String bkg_vendor_collected;

	String tocityName;

	/**
	 * Filled from the currentLat and currentLon keys; an absent key yields 0.0 because
	 * filterZeroValue supplies "0" before parsing.
	 */
	double latitude, longitude;

	private String credit_booking;

	private String is_duty_slip_required;

	/**
	 * Pickup coordinates are stored as text with "0" when absent, unlike latitude and longitude,
	 * which are parsed to double.
	 */
	String bkg_pickup_long;

	String bkg_pickup_lat;

	private String bkg_trip_start_long;

	private String bkg_trip_start_lat;

	private String bkg_trip_end_long;

	private String bkg_trip_end_lat;

	private String bkg_start_odometer;

	private String bkg_end_odometer;

	private String bkg_start_odometer_path;

	private String bkg_end_odometer_path;

	private String bkg_additional_charge;

	private String bkg_trip_start_time;

	private String bkg_trip_end_time;

	/**
	 * Primitive ints start at 0 and change only through setIsBoostEnabled and setCab_verify.
	 */
	private int isBoostEnabled;
	private int cab_verify;

	String isOverDue;

	/**
	 * Filled through filterNullValue, so it is an empty string rather than null when the key is
	 * absent or holds null.
	 */
	String bkvnUrl;

	public Integer getTime_cap() {
		return time_cap;
	}

	public void setTime_cap(Integer time_cap) {
		this.time_cap = time_cap;
	}

	public Integer getExtra_time_rate() {
		return extra_time_rate;
	}

	public void setExtra_time_rate(Integer extra_time_rate) {
		this.extra_time_rate = extra_time_rate;
	}

	/**
	 * Reads the startKmLimit field; the accessor pair uses the shorter StrtKmLimit spelling.
	 */
	public Integer getStrtKmLimit() {
		return startKmLimit;
	}

	public void setStrtKmLimit(Integer startKmLimit) {
		this.startKmLimit = startKmLimit;
	}

	public Integer getIsAirportEntryFeeIncluded() {
		return isAirportEntryFeeIncluded;
	}

	public void setIsAirportEntryFeeIncluded(Integer isAirportEntryFeeIncluded) {
		this.isAirportEntryFeeIncluded = isAirportEntryFeeIncluded;
	}

	public Integer getTollIncluded() {
		return tollIncluded;
	}

	public void setTollIncluded(Integer tollIncluded) {
		this.tollIncluded = tollIncluded;
	}

	public Integer getStateTaxIncluded() {
		return stateTaxIncluded;
	}

	public void setStateTaxIncluded(Integer stateTaxIncluded) {
		this.stateTaxIncluded = stateTaxIncluded;
	}

	public Integer getIs_no_show_clicked() {
		return is_no_show_clicked;
	}

	public void setIs_no_show_clicked(Integer is_no_show_clicked) {
		this.is_no_show_clicked = is_no_show_clicked;
	}

	public String getBkvnUrl() {
		return bkvnUrl;
	}

	public void setBkvnUrl(String bkvnUrl) {
		this.bkvnUrl = bkvnUrl;
	}

	/**
	 * Returns 0.0 both when currentLat was absent from the parsed JSON and when setJSONToModel was
	 * never called.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getIsOverDue() {
		return isOverDue;
	}

	public void setIsOverDue(String isOverDue) {
		this.isOverDue = isOverDue;
	}

	public String getBkg_pickup_long() {
		return bkg_pickup_long;
	}

	public void setBkg_pickup_long(String bkg_pickup_long) {
		this.bkg_pickup_long = bkg_pickup_long;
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

	public String getBkg_pickup_lat() {
		return bkg_pickup_lat;
	}

	public void setBkg_pickup_lat(String bkg_pickup_lat) {
		this.bkg_pickup_lat = bkg_pickup_lat;
	}

	public String getIs_duty_slip_required() {
		return is_duty_slip_required;
	}

	public void setIs_duty_slip_required(String is_duty_slip_required) {
		this.is_duty_slip_required = is_duty_slip_required;
	}

	public int getBpr_trip_otp_required() {
		return bpr_trip_otp_required;
	}

	public void setBpr_trip_otp_required(int bpr_trip_otp_required) {
		this.bpr_trip_otp_required = bpr_trip_otp_required;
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

	public String getDrv_trans_description() {
		return drv_trans_description;
	}

	public void setDrv_trans_description(String drv_trans_description) {
		this.drv_trans_description = drv_trans_description;
	}

	public String getIs_flexxi() {
		return is_flexxi;
	}

	public void setIs_flexxi(String is_flexxi) {
		this.is_flexxi = is_flexxi;
	}

	public String getBooking_id() {
		return booking_id;
	}

	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}

	public String getDrv_trans_date() {
		return drv_trans_date;
	}

	public void setDrv_trans_date(String drv_trans_date) {
		this.drv_trans_date = drv_trans_date;
	}

	public String getDrv_bonus_amount() {
		return drv_bonus_amount;
	}

	public void setDrv_bonus_amount(String drv_bonus_amount) {
		this.drv_bonus_amount = drv_bonus_amount;
	}

	public String getBkg_flexxi_type() {
		return bkg_flexxi_type;
	}

	public void setBkg_flexxi_type(String bkg_flexxi_type) {
		this.bkg_flexxi_type = bkg_flexxi_type;
	}

	public String getBcb_id() {
		return bcb_id;
	}

	public void setBcb_id(String bcb_id) {
		this.bcb_id = bcb_id;
	}

	public String getDrv_id() {
		return drv_id;
	}

	public void setDrv_id(String drv_id) {
		this.drv_id = drv_id;
	}

	public String getBkg_event_type() {
		return bkg_event_type;
	}

	public void setBkg_event_type(String bkg_event_type) {
		this.bkg_event_type = bkg_event_type;
	}

	public void setBkg_current(String bkg_current) {
		this.bkg_current = bkg_current;
	}

	public String getBkg_driver_name() {
		return bkg_driver_name;
	}

	public void setBkg_driver_name(String bkg_driver_name) {
		this.bkg_driver_name = bkg_driver_name;
	}

	public String getBkg_route_name() {
		return bkg_route_name;
	}

	public void setBkg_route_name(String bkg_route_name) {
		this.bkg_route_name = bkg_route_name;
	}

	public String getBkg_booking_type() {
		return bkg_booking_type;
	}

	public void setBkg_booking_type(String bkg_booking_type) {
		this.bkg_booking_type = bkg_booking_type;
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

	public String getBkg_cab_assigned() {
		return bkg_cab_assigned;
	}

	public void setBkg_cab_assigned(String bkg_cab_assigned) {
		this.bkg_cab_assigned = bkg_cab_assigned;
	}

	public String getBkg_rate_per_km_extra() {
		return bkg_rate_per_km_extra;
	}

	public void setBkg_rate_per_km_extra(String bkg_rate_per_km_extra) {
		this.bkg_rate_per_km_extra = bkg_rate_per_km_extra;
	}

	public String getBkg_total_amount() {
		return bkg_total_amount;
	}

	public void setBkg_total_amount(String bkg_total_amount) {
		this.bkg_total_amount = bkg_total_amount;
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

	public String getBkg_due_amount() {
		return bkg_due_amount;
	}

	public void setBkg_due_amount(String bkg_due_amount) {
		this.bkg_due_amount = bkg_due_amount;
	}

	public String getBkg_ride_start() {
		return bkg_ride_start;
	}

	public void setBkg_ride_start(String bkg_ride_start) {
		this.bkg_ride_start = bkg_ride_start;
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

	public String getBkg_trip_start_lat() {
		return bkg_trip_start_lat;
	}

	public void setBkg_trip_start_lat(String bkg_trip_start_lat) {
		this.bkg_trip_start_lat = bkg_trip_start_lat;
	}

	public String getBkg_trip_start_long() {
		return bkg_trip_start_long;
	}

	public void setBkg_trip_start_long(String bkg_trip_start_long) {
		this.bkg_trip_start_long = bkg_trip_start_long;
	}

	public String getBkg_trip_end_lat() {
		return bkg_trip_end_lat;
	}

	public void setBkg_trip_end_lat(String bkg_trip_end_lat) {
		this.bkg_trip_end_lat = bkg_trip_end_lat;
	}

	public String getBkg_trip_end_long() {
		return bkg_trip_end_long;
	}

	public void setBkg_trip_end_long(String bkg_trip_end_long) {
		this.bkg_trip_end_long = bkg_trip_end_long;
	}

	public String getBkg_start_odometer() {
		return bkg_start_odometer;
	}

	public void setBkg_start_odometer(String bkg_start_odometer) {
		this.bkg_start_odometer = bkg_start_odometer;
	}

	public String getBkg_end_odometer() {
		return bkg_end_odometer;
	}

	public void setBkg_end_odometer(String bkg_end_odometer) {
		this.bkg_end_odometer = bkg_end_odometer;
	}

	public String getBkg_start_odometer_path() {
		return bkg_start_odometer_path;
	}

	public void setBkg_start_odometer_path(String bkg_start_odometer_path) {
		this.bkg_start_odometer_path = bkg_start_odometer_path;
	}

	public String getBkg_end_odometer_path() {
		return bkg_end_odometer_path;
	}

	public void setBkg_end_odometer_path(String bkg_end_odometer_path) {
		this.bkg_end_odometer_path = bkg_end_odometer_path;
	}

	public String getBkg_ride_complete() {
		return bkg_ride_complete;
	}

	public void setBkg_ride_complete(String bkg_ride_complete) {
		this.bkg_ride_complete = bkg_ride_complete;
	}

	public String getBkg_no_show() {
		return bkg_no_show;
	}

	public void setBkg_no_show(String bkg_no_show) {
		this.bkg_no_show = bkg_no_show;
	}

	public String getBkg_booking_id() {
		return bkg_booking_id;
	}

	public void setBkg_booking_id(String bkg_booking_id) {
		this.bkg_booking_id = bkg_booking_id;
	}

	public String getBkg_drop_address() {
		return bkg_drop_address;
	}

	public void setBkg_drop_address(String bkg_drop_address) {
		this.bkg_drop_address = bkg_drop_address;
	}

	public String getBkg_id() {
		return bkg_id;
	}

	public void setBkg_id(String bkg_id) {
		this.bkg_id = bkg_id;
	}

	public String getBkg_new_id() {
		return bkg_new_id;
	}

	public void setBkg_new_id(String bkg_new_id) {
		this.bkg_new_id = bkg_new_id;
	}

	public String getBkg_pickup_address() {
		return bkg_pickup_address;
	}

	public void setBkg_pickup_address(String bkg_pickup_address) {
		this.bkg_pickup_address = bkg_pickup_address;
	}

	public String getBkg_status() {
		return bkg_status;
	}

	public void setBkg_status(String bkg_status) {
		this.bkg_status = bkg_status;
	}

	public String getBooking_time() {
		return booking_time;
	}

	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}

	public String getCab_image() {
		return cab_image;
	}

	public void setCab_image(String cab_image) {
		this.cab_image = cab_image;
	}

	public String getCabname() {
		return cabname;
	}

	public void setCabname(String cabname) {
		this.cabname = cabname;
	}

	public String getDatestring() {
		return datestring;
	}

	public void setDatestring(String datestring) {
		this.datestring = datestring;
	}

	public String getFromcityname() {
		return fromcityname;
	}

	public void setFromcityname(String fromcityname) {
		this.fromcityname = fromcityname;
	}

	public String getPickup_date() {
		return pickup_date;
	}

	public void setPickup_date(String pickup_date) {
		this.pickup_date = pickup_date;
	}

	public String getPickup_day() {
		return pickup_day;
	}

	public void setPickup_day(String pickup_day) {
		this.pickup_day = pickup_day;
	}

	public String getPickup_time() {
		return pickup_time;
	}

	public void setPickup_time(String pickup_time) {
		this.pickup_time = pickup_time;
	}

	public String getRtg_customer_overall() {
		return rtg_customer_overall;
	}

	public void setRtg_customer_overall(String rtg_customer_overall) {
		this.rtg_customer_overall = rtg_customer_overall;
	}

	public String getStr_date_with_time() {
		return str_date_with_time;
	}

	public void setStr_date_with_time(String str_date_with_time) {
		this.str_date_with_time = str_date_with_time;
	}

	public String getTimestring() {
		return timestring;
	}

	public void setTimestring(String timestring) {
		this.timestring = timestring;
	}

	public String getTocityName() {
		return tocityName;
	}

	public void setTocityName(String tocityName) {
		this.tocityName = tocityName;
	}

	public String getBkg_amount_due() {
		return bkg_amount_due;
	}

	public void setBkg_amount_due(String bkg_amount_due) {
		this.bkg_amount_due = bkg_amount_due;
	}

	public String getBkg_user_lname() {
		return bkg_user_lname;
	}

	public void setBkg_user_lname(String bkg_user_lname) {
		this.bkg_user_lname = bkg_user_lname;
	}

	public String getBkg_advance_paid() {
		return bkg_advance_paid;
	}

	public void setBkg_advance_paid(String bkg_advance_paid) {
		this.bkg_advance_paid = bkg_advance_paid;
	}

	public String getBkg_user_email() {
		return bkg_user_email;
	}

	public void setBkg_user_email(String bkg_user_email) {
		this.bkg_user_email = bkg_user_email;
	}

	public String getBkg_contact_no() {
		return bkg_contact_no;
	}

	public void setBkg_contact_no(String bkg_contact_no) {
		this.bkg_contact_no = bkg_contact_no;
	}

	public String getBkg_user_name() {
		return bkg_user_name;
	}

	public void setBkg_user_name(String bkg_user_name) {
		this.bkg_user_name = bkg_user_name;
	}

	public String getBkg_trip_duration() {
		return bkg_trip_duration;
	}

	public void setBkg_trip_duration(String bkg_trip_duration) {
		this.bkg_trip_duration = bkg_trip_duration;
	}

	public String getBkg_trip_distance() {
		return bkg_trip_distance;
	}

	public void setBkg_trip_distance(String bkg_trip_distance) {
		this.bkg_trip_distance = bkg_trip_distance;
	}

	public String getBkg_pickup_date() {
		return bkg_pickup_date;
	}

	public void setBkg_pickup_date(String bkg_pickup_date) {
		this.bkg_pickup_date = bkg_pickup_date;
	}

	public String getBkg_cab_type() {
		return bkg_cab_type;
	}

	public void setBkg_cab_type(String bkg_cab_type) {
		this.bkg_cab_type = bkg_cab_type;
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

	public void setCab_verify(int cab_verify) {
		this.cab_verify = cab_verify;
	}

	public int getIsBoostEnabled() {
		return isBoostEnabled;
	}

	public void setIsBoostEnabled(int isBoostEnabled) {
		this.isBoostEnabled = isBoostEnabled;
	}

	/**
	 * Maps booking status codes to their display labels.
	 */
	public HashMap<Integer, String> getStatus() {
		// A new map is built on each call, so a caller may change the result without affecting
		// other callers; get on a code outside 1 to 12 returns null.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(1, "Unverified");
		map.put(2, "New");
		map.put(3, "Assigned");
		map.put(4, "Confirmed");
		map.put(5, "On the way");
		map.put(6, "Completed");
		map.put(7, "Settled");
		map.put(8, "Deleted");
		map.put(9, "Cancelled");
		map.put(10, "Verify Cancel");
		map.put(11, "Unable to confirm");
		map.put(12, "Assigned Old");
		return map;
	}

	/**
	 * Maps history status codes to their display labels.
	 */
	public HashMap<Integer, String> getHistoryStatus() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();

		// Only codes 5, 6 and 7 are present and all read Completed, even though getStatus labels 5
		// as On the way; get on any other code, such as 9, returns null.
		map.put(5, "Completed");
		map.put(6, "Completed");
		map.put(7, "Completed");

		return map;
	}

	/**
	 * Returns the cancel reason labels, printing the reason map to stdout.
	 */
	public ArrayList<String> getCancelReason() {
		// Keys are reason codes held as strings; the returned list keeps only the labels, so the
		// codes are lost to the caller.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", "Plan Changed");
		map.put("2", "Found better price");
		map.put("3", "Delay in car assignment");
		map.put("4", "Others");

		Set<Map.Entry<String, String>> set = map.entrySet();

		// Writes each code and label pair to standard output, which on Android ends up in the
		// system log; this printing has no effect on the returned list.
		for (Map.Entry<String, String> entry : set) {
			System.out.println(entry.getKey() + " = " + entry.getValue());
		}

		// HashMap iteration order is not specified by its contract, so the printed keys need not
		// appear as 1, 2, 3, 4.
		List<String> keyList = new ArrayList<String>(map.keySet());
		System.out.println("\n==> Size of Key list: " + keyList.size());
		for (String str_key : keyList) {
			System.out.println(str_key);
		}

		// This copy of map.values() is the list returned; its order follows the map's iteration
		// order, so a caller that pairs position 0 with code "1" depends on that unspecified
		// order.
		ArrayList<String> valueList = new ArrayList<String>(map.values());
		System.out
				.println("\n==> Size of Value list: " + valueList.size());
		for (String str_val : valueList) {
			System.out.println(str_val);
		}

		// Starts empty and nothing is added before the loop, so the loop body never runs and the
		// printed size is 0.
		ArrayList<DropBoxManager.Entry> entryList = new ArrayList<DropBoxManager.Entry>();
		System.out
				.println("\n==> Size of Entry list: " + entryList.size());
		for (DropBoxManager.Entry entries : entryList) {
			System.out.println(entries);
		}

		return valueList;
	}

	/**
	 * Copies a fixed set of keys into this instance, overwriting earlier values of those fields
	 * and leaving every other field as it was. optString returns its fallback when a key is
	 * absent, and the filter helpers then replace empty or "null" text. Parsing runs partway
	 * through, so a non-numeric bpr_trip_otp_required throws NumberFormatException there: fields
	 * assigned before that point are already updated, and the pickup and current coordinates and
	 * bkvnUrl keep their old values.
	 */
	public void setJSONToModel(JSONObject jsonObject) {
		// Every optString call here has a non-null fallback, so none of these String fields is
		// null after the method completes.
		this.bkg_id = jsonObject.optString("bkg_id", "");

		this.bcb_id = jsonObject.optString("bcb_id", "");

		this.drv_id = jsonObject.optString("drv_id", "");

		this.bkg_event_type = jsonObject.optString("bkg_event_type", "");

		this.bkg_booking_id = jsonObject.optString("bkg_booking_id", "");

		this.bkg_pickup_date = jsonObject.optString("bkg_pickup_date", "");

		this.bcb_start_time = jsonObject.optString("bcb_start_time", "");

		this.bcb_end_time = jsonObject.optString("bcb_end_time", "");

		this.bkg_due_amount = jsonObject.optString("bkg_due_amount", "");

		this.bkg_driver_name = jsonObject.optString("bkg_driver_name", "");

		// filterNullValue replaces empty or "null" contact numbers with an empty string, giving
		// display code one value to test for.
		this.bkg_contact_no = filterNullValue(jsonObject.optString(
				"bkg_contact_no", ""));

		// The fallback here is a single space, which filterNullValue lets through; a missing key
		// therefore stores " ", while an empty or "null" value stores "".
		this.bkg_user_email = filterNullValue(jsonObject.optString(
				"bkg_user_email", " "));

		// First and last names fall back to a single space and are not filtered, so a literal
		// "null" value is stored unchanged.
		this.bkg_user_name = jsonObject.optString("bkg_user_name", " ");

		this.bkg_user_lname = jsonObject.optString("bkg_user_lname", " ");

		this.bkg_trip_distance = jsonObject.optString("bkg_trip_distance", "");

		this.bkg_trip_duration = jsonObject.optString("bkg_trip_duration", "");

		this.bkg_route_name = jsonObject.optString("bkg_route_name", "");

		this.bkg_pickup_address = jsonObject
				.optString("bkg_pickup_address", "");

		this.bkg_drop_address = jsonObject.optString("bkg_drop_address", "");

		this.bkg_cab_type = jsonObject.optString("bkg_cab_type", "");

		this.bkg_booking_type = jsonObject.optString("bkg_booking_type", "");

		// filterNullValue maps absent, empty or "null" text to "", so a ride that has not started
		// reads as an empty string.
		this.bkg_ride_start = filterNullValue(jsonObject.optString(
				"bkg_ride_start", ""));

		this.bpr_trip_otp = filterNullValue(jsonObject.optString(
				"bpr_trip_otp", ""));

		// The same inputs map to "0" here instead of "", so this flag reads "0" when unknown.
		this.bpr_is_trip_verified = filterZeroValue(jsonObject.optString(
				"bpr_is_trip_verified", ""));

		// Trace: absent key gives "", filterZeroValue turns it into "0", and parseInt gives 0; "1"
		// gives 1; text such as "yes" throws NumberFormatException out of this method.
		this.bpr_trip_otp_required = Integer.parseInt(filterZeroValue(jsonObject.optString(
				"bpr_trip_otp_required", "")));
		
		// Kept as text, but an absent value becomes "0" rather than empty, so Double.parseDouble
		// on it gives 0.0 instead of throwing.
		this.bkg_pickup_lat = filterZeroValue(jsonObject.optString("bkg_pickup_lat", ""));
		
		this.bkg_pickup_long = filterZeroValue(jsonObject.optString("bkg_pickup_long", ""));
		
		// Absent currentLat gives 0.0 and "12.97" parses to 12.97, while non-numeric text throws
		// NumberFormatException and skips the lines below.
		this.latitude = Double.parseDouble(filterZeroValue(jsonObject.optString("currentLat", "")));
		
		this.longitude = Double.parseDouble(filterZeroValue(jsonObject.optString("currentLon", "")));

		// Filtered like the contact fields, so an absent or "null" link is stored as "".
		this.bkvnUrl=filterNullValue(jsonObject.optString("bkvnUrl", ""));
		
	}
	
	/**
	 * Returns its argument only when it is non-null, not empty and not the word null in any letter
	 * case, and "" otherwise; for example "NULL" and "" both give "", while " " is returned
	 * unchanged because no trimming is done.
	 */
	public String filterNullValue(String obj) {
		if ((obj != null && !obj.equalsIgnoreCase(null) && !obj.equalsIgnoreCase("")) && !obj.equalsIgnoreCase("null")){
			return obj;
		}
		return "";
	}
	
	/**
	 * Same test as filterNullValue but with "0" as the replacement, which lets setJSONToModel pass
	 * the result straight to parseInt or parseDouble; "null" gives "0" and "3.5" stays "3.5".
	 */
	public String filterZeroValue(String obj) {
		if ((obj != null && !obj.equalsIgnoreCase(null) && !obj.equalsIgnoreCase("")) && !obj.equalsIgnoreCase("null")){
			return obj;
		}
		return "0";
	}

}
