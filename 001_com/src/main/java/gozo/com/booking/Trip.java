/*
 * Gathers one trip's identifiers, status, bid figures, pickup timing, linked bookings and cab into
 * a serializable holder filled through setters. No method validates or derives values. The String
 * pickupDate and pickupTime are stored apart from the typed startDate and startTime, so the two
 * pairs can disagree. Getters hand back the stored objects themselves, so changing a returned
 * list, Date or Cab changes this Trip.
 */
package gozo.com.booking;

import gozo.com.cab.Cab;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class Trip implements Serializable
{

    /**
     * trip_id and id are separate fields with their own accessors, so setting one leaves the other
     * untouched.
     */
    private Integer trip_id;

    /**
     * Package-private and whole-number, while the other bid figures are Double. Comparing it with
     * max_bid_amount unboxes both values, which throws NullPointerException if either is unset.
     */
    Integer bidAmount;
    private Integer id;

    private Integer status;

    private Integer acptAmount;

    private BookingType bookingType;
    /**
     * getBookings returns this same list, so adding to it alters the trip. setBookings stores the
     * caller's list without copying it.
     */
    private ArrayList<Booking> bookings;
    private String pickupDate;
    private String pickupTime;
    /**
     * Night and is_* flags are Integer, so an unset flag is null and any number the caller passes
     * is accepted.
     */
    private Integer bkg_night_pickup_included;
    private Integer bkg_night_drop_included;

    private Integer is_assured;
    private Integer is_agent;

    private Integer is_biddable;
    private Integer is_cng_allowed;
    private Integer bidStatus;

    private Integer is_payment_due;
    private String payment_msg;
    private String businesstype;

    /**
     * Declared ahead of the isMatched field it reads; Java lets a method use a field declared
     * later in the class.
     */
    public Integer getIsMatched() {
        return isMatched;
    }

    public void setIsMatched(Integer isMatched) {
        this.isMatched = isMatched;
    }

    /**
     * Four bid-related amounts stored side by side. Nothing keeps min_bid_amount at or below
     * max_bid_amount: setting min 1500 and max 1200 is accepted as is.
     */
    private Double recommended_vendor_amount;
    private Double max_bid_amount;
    private Double min_bid_amount;
    private Double bvr_bid_amount;
    private Integer isMatched;
    private Integer isFlexxi;
    private Integer isGozoNow;
    private Integer totalDays;

    private String routeNames;
    /**
     * java.util.Date and java.sql.Time are mutable and the getters return the stored instances, so
     * a caller calling setTime on them moves this trip's start.
     */
    private Date startDate;
    private Time startTime;
    /**
     * Java serialization of a Trip also writes this Cab and every Booking in the list. Each of
     * those types must be Serializable, or writing throws NotSerializableException.
     */
    private Cab cab;
    /**
     * Duration kept as free text, so the caller must parse it before comparing or adding
     * durations.
     */
    private String totalTripDuration;

    public Integer getIsGozoNow() {
        return isGozoNow;
    }

    public void setIsGozoNow(Integer isGozoNow) {
        this.isGozoNow = isGozoNow;
    }

    public Integer getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(Integer bidAmount) {
        this.bidAmount = bidAmount;
    }

    public Integer getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(Integer trip_id) {
        this.trip_id = trip_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAcptAmount() {
        return acptAmount;
    }

    public void setAcptAmount(Integer acptAmount) {
        this.acptAmount = acptAmount;
    }

    public String getTotalTripDuration() {
        return totalTripDuration;
    }

    public void setTotalTripDuration(String totalTripDuration) {
        this.totalTripDuration = totalTripDuration;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    public Integer getIsFlexxi() {
        return isFlexxi;
    }

    public void setIsFlexxi(Integer isFlexxi) {
        this.isFlexxi = isFlexxi;
    }

    public Integer getIs_payment_due() {
        return is_payment_due;
    }

    public void setIs_payment_due(Integer is_payment_due) {
        this.is_payment_due = is_payment_due;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getPayment_msg() {
        return payment_msg;
    }

    public void setPayment_msg(String payment_msg) {
        this.payment_msg = payment_msg;
    }

    public Double getRecommended_vendor_amount() {
        return recommended_vendor_amount;
    }

    public void setRecommended_vendor_amount(Double recommended_vendor_amount) {
        this.recommended_vendor_amount = recommended_vendor_amount;
    }

    public Double getMax_bid_amount() {
        return max_bid_amount;
    }

    public void setMax_bid_amount(Double max_bid_amount) {
        this.max_bid_amount = max_bid_amount;
    }

    public Double getMin_bid_amount() {
        return min_bid_amount;
    }

    public void setMin_bid_amount(Double min_bid_amount) {
        this.min_bid_amount = min_bid_amount;
    }

    public Double getBvr_bid_amount() {
        return bvr_bid_amount;
    }

    public void setBvr_bid_amount(Double bvr_bid_amount) {
        this.bvr_bid_amount = bvr_bid_amount;
    }

    public String getRouteNames() {
        return routeNames;
    }

    public void setRouteNames(String routeNames) {
        this.routeNames = routeNames;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Cab getCab() {
        return cab;
    }

    public void setCab(Cab cab) {
        this.cab = cab;
    }



    public Integer getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(Integer bidStatus) {
        this.bidStatus = bidStatus;
    }

    public Integer getIs_cng_allowed() {
        return is_cng_allowed;
    }

    public void setIs_cng_allowed(Integer is_cng_allowed) {
        this.is_cng_allowed = is_cng_allowed;
    }



    public Integer getIs_biddable() {
        return is_biddable;
    }

    public void setIs_biddable(Integer is_biddable) {
        this.is_biddable = is_biddable;
    }



    public Integer getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(Integer is_agent) {
        this.is_agent = is_agent;
    }

    public Integer getIs_assured() {
        return is_assured;
    }

    public void setIs_assured(Integer is_assured) {
        this.is_assured = is_assured;
    }

    public Integer getBkg_night_pickup_included() {
        return bkg_night_pickup_included;
    }

    public void setBkg_night_pickup_included(Integer bkg_night_pickup_included) {
        this.bkg_night_pickup_included = bkg_night_pickup_included;
    }

    public Integer getBkg_night_drop_included() {
        return bkg_night_drop_included;
    }

    public void setBkg_night_drop_included(Integer bkg_night_drop_included) {
        this.bkg_night_drop_included = bkg_night_drop_included;
    }

    public BookingType getBookingType() {
        return bookingType;
    }

    public void setBookingType(BookingType bookingType) {
        this.bookingType = bookingType;
    }

    public ArrayList<Booking> getBookings() {
        return bookings;
    }

    public void setBookings(ArrayList<Booking> bookings) {
        this.bookings = bookings;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }
}
