/*
 * Holds one booking log entry as plain strings: booking, event and reference ids, a description,
 * creation and event timestamps, a server sync marker and a trip coordinate pair. Every field is
 * set and read through its own getter and setter, with no parsing or checks.
 */
package com.cydetia.driver.model;

public class BookingLog {

	/**
	 * All fields are String, so ids and times keep whatever text the caller supplies; nothing here
	 * converts or validates them.
	 */
	private String blg_booking_id;
	private String blg_desc;
	private String blg_event_id;
	private String blg_ref_id;
	private String blg_created;
	private String event_type;
	private String time_stamp;
	private String sync_server;
	
	/**
	 * Coordinates are text too, so a caller doing distance math must parse them and handle null,
	 * which is their value until the setter runs.
	 */
	private String trip_lat;
	private String trip_long;
	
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
	public String getEvent_type() {
		return event_type;
	}
	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}
	public String getSync_server() {
		return sync_server;
	}
	public void setSync_server(String sync_server) {
		this.sync_server = sync_server;
	}
	public String getBlg_booking_id() {
		return blg_booking_id;
	}
	public void setBlg_booking_id(String blg_booking_id) {
		this.blg_booking_id = blg_booking_id;
	}
	public String getBlg_desc() {
		return blg_desc;
	}
	public void setBlg_desc(String blg_desc) {
		this.blg_desc = blg_desc;
	}
	public String getBlg_event_id() {
		return blg_event_id;
	}
	public void setBlg_event_id(String blg_event_id) {
		this.blg_event_id = blg_event_id;
	}
	public String getBlg_ref_id() {
		return blg_ref_id;
	}
	public void setBlg_ref_id(String blg_ref_id) {
		this.blg_ref_id = blg_ref_id;
	}
	public String getBlg_created() {
		return blg_created;
	}
	public void setBlg_created(String blg_created) {
		this.blg_created = blg_created;
	}

}
