/*
 * Serializable record of a single booking event: which booking and trip, a type code, coordinate,
 * device, time, remarks, optional documents and an attached BookingTransaction, plus sync status
 * and error fields. Accessors read and write fields directly, except isStatus, which turns an
 * unset status into false.
 */
package gozo.com.booking;

import gozo.com.common.Document;
import gozo.com.place.Coordinate;

import java.io.Serializable;

public class Event implements Serializable {
	private Integer appId;
	/**
	 * An Integer here, while Booking stores its bookingId as a String, so linking an Event to a
	 * Booking needs a conversion.
	 */
	private Integer bookingId;

	private Integer bookingTripId;
	private Integer bookingType;

	private Coordinate coordinate;

	/**
	 * Boxed so an event can start with no status; setStatus takes a primitive boolean, so once set
	 * the field never goes back to null.
	 */
	private Boolean status;

	private BookingTransaction transaction;

	private Integer type;

	private String remarks;

	/**
	 * Fully qualified because a bare DeviceInfo would resolve to gozo.com.booking.DeviceInfo in
	 * this same package.
	 */
	private gozo.com.common.DeviceInfo device;

	private String dateTime;
	private Integer latePickup;
	/**
	 * odometer, selfie and covidSafety are separate Document references, each null until its
	 * setter is called.
	 */
	private Document odometer;
	private Document selfie;
	private Document covidSafety;
	private Integer syncStatus;
	private String syncError;
	/**
	 * Primitive int, so it defaults to 0 rather than null, unlike the boxed fields above, and its
	 * getter can never throw on unboxing.
	 */
	int isOtpVerified;

	public int getIsOtpVerified() {
		return isOtpVerified;
	}

	public void setIsOtpVerified(int isOtpVerified) {
		this.isOtpVerified = isOtpVerified;
	}

	public Integer getBookingTripId() {
		return bookingTripId;
	}

	public void setBookingTripId(Integer bookingTripId) {
		this.bookingTripId = bookingTripId;
	}

	public Integer getBookingType() {
		return bookingType;
	}

	public void setBookingType(Integer bookingType) {
		this.bookingType = bookingType;
	}

	public Integer getLatePickup() {
		return latePickup;
	}

	public void setLatePickup(Integer latePickup) {
		this.latePickup = latePickup;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	/**
	 * A status that was never set reads as false.
	 */
	public boolean isStatus() {
		return Boolean.TRUE.equals(status);
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public BookingTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(BookingTransaction transaction) {
		this.transaction = transaction;
	}

	public Integer getBookingId() {
		return bookingId;
	}

	public void setBookingId(Integer bookingId) {
		this.bookingId = bookingId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public gozo.com.common.DeviceInfo getDevice() {
		return device;
	}

	public void setDevice(gozo.com.common.DeviceInfo device) {
		this.device = device;
	}

	public Document getOdometer() {
		return odometer;
	}

	public void setOdometer(Document odometer) {
		this.odometer = odometer;
	}

	public Document getSelfie() {
		return selfie;
	}

	public void setSelfie(Document selfie) {
		this.selfie = selfie;
	}

	public Document getCovidSafety() {
		return covidSafety;
	}

	public void setCovidSafety(Document covidSafety) {
		this.covidSafety = covidSafety;
	}

	public Integer getSyncStatus() {
		return syncStatus;
	}

	/**
	 * syncStatus and syncError are set independently; nothing here clears the error when the
	 * status changes.
	 */
	public void setSyncStatus(Integer syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getSyncError() {
		return syncError;
	}

	public void setSyncError(String syncError) {
		this.syncError = syncError;
	}
}
