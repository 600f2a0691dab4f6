/*
 * Serializable record of one booking that gathers rider, vendor, driver, cab, route, status,
 * fare-flag and timing data into a single object, and links to bid details through the
 * AssignBooking held in bidInfo. It holds no logic: every accessor reads or writes one field
 * directly, with no validation or conversion, so any rule between fields is kept by the code that
 * fills it. Most fields are package-private, so classes in gozo.com.booking can also read and
 * write them without going through the accessors.
 */
package gozo.com.booking;

import gozo.com.cab.Cab;
import gozo.com.cab.CabRate;
import gozo.com.common.Person;
import gozo.com.common.Preference;
import gozo.com.common.region;
import gozo.com.common.zone;
import gozo.com.driver.Driver;
import gozo.com.place.Location;
import gozo.com.place.Route;
import gozo.com.vendor.Vendor;

import java.io.Serializable;
import java.util.List;

public class Booking implements Serializable {

	/**
	 * Because the class is Serializable, every object reachable from these reference fields must
	 * itself be serializable when Java serialization writes a Booking, or writing fails with
	 * NotSerializableException.
	 */
	Person user;
	private Location source;
	private Location destination;
	private Integer distance;
	private Integer duration;
	/**
	 * Fare has no import and is not in java.lang, so it resolves to a class in this same package,
	 * gozo.com.booking.
	 */
	private Fare fare;
	Cab vehicle;
	String type;
	/**
	 * Dates and times are kept as plain strings with no parsing here, so their format is whatever
	 * the caller stored; BookingNode, by contrast, formats its date from a java.sql.Date.
	 */
	String startDate;
	String startTime;
	private String pickupDate;
	private String pickupTime;
	String tripId;
	/**
	 * Held by reference: setRoutes stores the list passed in and getRoutes returns that same list,
	 * so changes made through either side show up in the booking.
	 */
	List<Route> routes;

	Vendor vendor;
	Driver driver;
	/**
	 * status, statusDesc and statusCode are set independently; nothing in this class keeps them
	 * consistent with each other or with bookingStatus.
	 */
	Integer status;
	String statusDesc;
	Integer statusCode;
	String routeNames;
	Integer estimatedDuration;
	private zone zone;
	private region region;

	String bookingId;

	Integer totalDistance;

	Integer isDriverAppRequired;

	String creditBooking;
	String businesstype;

	Integer cabType;
	Integer maxServiceFee;
	Integer isBoostEnabled;
	String startOdomreter;
	Preference preference;
	/**
	 * Bid details for this booking, kept as an AssignBooking that carries its own driver, cab and
	 * trip id, separate from the driver and vehicle fields here.
	 */
	AssignBooking bidInfo;
	String totalTripDuration;
	String bookingCreatedOn;
	String assignedCabModel;
	/**
	 * Money amounts in this group are Long while the fee and limit fields below are Integer;
	 * arithmetic mixing them widens to long.
	 */
	Long vendorAmount;
	Long vendorCollected;
	Long additionalCharge;
	CabRate cabRate;
	String routeName;
	String bkvnUrl;

	Integer startKmLimit;
	Integer tollIncluded;
	Integer stateTaxIncluded;
	Integer isAirportEntryFeeIncluded;

	String bcb_start_time;
	String bcb_end_time;
	String bookingStatus;
	String bookingCabId;
	String bookingInstruction;
	String otp;
	String flexxiType;
	/**
	 * The only field given a starting value: a new Booking reports 0 here, while every other boxed
	 * field reads null until set.
	 */
	Integer is_no_show_clicked = 0;

	Integer cabVerify;
	String arrivedForPickup;
	String isTripOtpRequired;
	String bookingModifiedOn;
	String noShow;
	String isDutyslipRequired;
	String isFlexxi;
	String isOverDue;
	/**
	 * These flags are Integer rather than Boolean, so they can hold null as well as any number;
	 * this class sets no allowed range.
	 */
	Integer isFirstTimeBidder;
	Integer isCngAllowed;
	Integer isGozoNow;
	String bkg_ride_start;
	Integer lastEvent;
	
	private Cab cab;
	
	String tripDesc;
	
	String bpr_is_trip_verified;



	/**
	 * Boxed getters like this one return null until set; unboxing that into an int, for example in
	 * an if test, throws NullPointerException.
	 */
	public Integer getIsDriverAppRequired() {
		return isDriverAppRequired;
	}

	public void setIsDriverAppRequired(Integer isDriverAppRequired) {
		this.isDriverAppRequired = isDriverAppRequired;
	}

	public Integer getIsGozoNow() {
		return isGozoNow;
	}

	public void setIsGozoNow(Integer isGozoNow) {
		this.isGozoNow = isGozoNow;
	}

	public Integer getIsCngAllowed() {
		return isCngAllowed;
	}

	public void setIsCngAllowed(Integer isCngAllowed) {
		this.isCngAllowed = isCngAllowed;
	}

	public Integer getMaxServiceFee() {
		return maxServiceFee;
	}

	public Integer getIsFirstTimeBidder() {
		return isFirstTimeBidder;
	}

	public void setIsFirstTimeBidder(Integer isFirstTimeBidder) {
		this.isFirstTimeBidder = isFirstTimeBidder;
	}

	public String getTotalTripDuration() {
		return totalTripDuration;
	}

	public void setTotalTripDuration(String totalTripDuration) {
		this.totalTripDuration = totalTripDuration;
	}

	public void setMaxServiceFee(Integer maxServiceFee) {
		this.maxServiceFee = maxServiceFee;
	}

	/**
	 * Returns the stored AssignBooking itself, so changing it through the returned reference
	 * changes this booking's bid details too.
	 */
	public AssignBooking getBidInfo() {
		return bidInfo;
	}

	public void setBidInfo(AssignBooking bidInfo) {
		this.bidInfo = bidInfo;
	}

	public Integer getIsAirportEntryFeeIncluded() {
		return isAirportEntryFeeIncluded;
	}

	public String getBkg_ride_start() {
		return bkg_ride_start;
	}

	public void setBkg_ride_start(String bkg_ride_start) {
		this.bkg_ride_start = bkg_ride_start;
	}

	public void setIsAirportEntryFeeIncluded(Integer isAirportEntryFeeIncluded) {
		this.isAirportEntryFeeIncluded = isAirportEntryFeeIncluded;
	}

	/**
	 * Accessor names use Strt while the field is startKmLimit, so JavaBeans-based tools see this
	 * as a property named strtKmLimit, not startKmLimit.
	 */
	public Integer getStrtKmLimit() {
		return startKmLimit;
	}

	public void setStrtKmLimit(Integer startKmLimit) {
		this.startKmLimit = startKmLimit;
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

	/**
	 * Underscore names such as is_no_show_clicked and bkg_ride_start are kept as they stand in the
	 * accessors, so bean-based mapping exposes them under the same underscore names.
	 */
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

	public String getAssignedCabModel() {
		return assignedCabModel;
	}

	public void setAssignedCabModel(String assignedCabModel) {
		this.assignedCabModel = assignedCabModel;
	}

	public Long getVendorCollected() {
		return vendorCollected;
	}

	public void setVendorCollected(Long vendorCollected) {
		this.vendorCollected = vendorCollected;
	}

	public Long getVendorAmount() {
		return vendorAmount;
	}

	public void setVendorAmount(Long vendorAmount) {
		this.vendorAmount = vendorAmount;
	}

	public Long getAdditionalCharge() {
		return additionalCharge;
	}

	public void setAdditionalCharge(Long additionalCharge) {
		this.additionalCharge = additionalCharge;
	}

	public String getBookingCreatedOn() {
		return bookingCreatedOn;
	}

	public void setBookingCreatedOn(String bookingCreatedOn) {
		this.bookingCreatedOn = bookingCreatedOn;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	/**
	 * vehicle and the private cab field are both of type Cab; these accessors touch only vehicle.
	 */
	public Cab getVehicle() {
		return vehicle;
	}

	public void setVehicle(Cab vehicle) {
		this.vehicle = vehicle;
	}

	public String getStartOdomreter() {
		return startOdomreter;
	}

	public void setStartOdomreter(String startOdomreter) {
		this.startOdomreter = startOdomreter;
	}

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * The tripType field is declared further down the class; Java lets a method use a field
	 * declared after it.
	 */
	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getTripDesc() {
		return tripDesc;
	}

	public void setTripDesc(String tripDesc) {
		this.tripDesc = tripDesc;
	}

	public Integer getCabType() {
		return cabType;
	}

	public void setCabType(Integer cabType) {
		this.cabType = cabType;
	}

	String tripType;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Integer getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(Integer totalDistance) {
		this.totalDistance = totalDistance;
	}

	public Integer getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(Integer estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	/**
	 * id is a Long and separate from the String bookingId and tripId; no method here derives one
	 * from another.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	Long id;

	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public String getFlexxiType() {
		return flexxiType;
	}

	public void setFlexxiType(String flexxiType) {
		this.flexxiType = flexxiType;
	}

	public String getBookingModifiedOn() {
		return bookingModifiedOn;
	}

	public void setBookingModifiedOn(String bookingModifiedOn) {
		this.bookingModifiedOn = bookingModifiedOn;
	}

	public String getBookingInstruction() {
		return bookingInstruction;
	}

	public void setBookingInstruction(String bookingInstruction) {
		this.bookingInstruction = bookingInstruction;
	}

	public String getBookingCabId() {
		return bookingCabId;
	}

	public void setBookingCabId(String bookingCabId) {
		this.bookingCabId = bookingCabId;
	}

	public String getBcb_start_time() {
		return bcb_start_time;
	}

	public void setBcb_start_time(String bcb_start_time) {
		this.bcb_start_time = bcb_start_time;
	}

	public String getBcb_end_time() {
		return bcb_end_time;
	}

	public void setBcb_end_time(String bcb_end_time) {
		this.bcb_end_time = bcb_end_time;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getArrivedForPickup() {
		return arrivedForPickup;
	}

	public void setArrivedForPickup(String arrivedForPickup) {
		this.arrivedForPickup = arrivedForPickup;
	}

	public String getIsTripOtpRequired() {
		return isTripOtpRequired;
	}

	public void setIsTripOtpRequired(String isTripOtpRequired) {
		this.isTripOtpRequired = isTripOtpRequired;
	}

	public String getNoShow() {
		return noShow;
	}

	public void setNoShow(String noShow) {
		this.noShow = noShow;
	}

	public String getIsDutyslipRequired() {
		return isDutyslipRequired;
	}

	public void setIsDutyslipRequired(String isDutyslipRequired) {
		this.isDutyslipRequired = isDutyslipRequired;
	}

	public Person getUser() {
		return user;
	}

	public void setUser(Person user) {
		this.user = user;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	public CabRate getCabRate() {
		return cabRate;
	}

	public void setCabRate(CabRate cabRate) {
		this.cabRate = cabRate;
	}

	public List<Route> getRoutes() {
		return routes;
	}

	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}

	public Driver getDriver() {
		return driver;
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	public Integer getLastEvent() {
		return lastEvent;
	}

	public void setLastEvent(Integer lastEvent) {
		this.lastEvent = lastEvent;
	}

	public String getIsOverDue() {
		return isOverDue;
	}

	public void setIsOverDue(String isOverDue) {
		this.isOverDue = isOverDue;
	}

	public String getIsFlexxi() {
		return isFlexxi;
	}

	public void setIsFlexxi(String isFlexxi) {
		this.isFlexxi = isFlexxi;
	}

	public String getBpr_is_trip_verified() {
		return bpr_is_trip_verified;
	}

	public void setBpr_is_trip_verified(String bpr_is_trip_verified) {
		this.bpr_is_trip_verified = bpr_is_trip_verified;
	}

	public Integer getIsBoostEnabled() {
		return isBoostEnabled;
	}

	public void setIsBoostEnabled(Integer isBoostEnabled) {
		this.isBoostEnabled = isBoostEnabled;
	}

	public String getCreditBooking() {
		return creditBooking;
	}

	public void setCreditBooking(String creditBooking) {
		this.creditBooking = creditBooking;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public Integer getCabVerify() {
		return cabVerify;
	}

	public void setCabVerify(Integer cabVerify) {
		this.cabVerify = cabVerify;
	}

	/**
	 * The type region and the field region share a name, which Java resolves by context; in
	 * setRegion the parameter hides the field, which is why the assignment uses this.region, and
	 * setZone works the same way.
	 */
	public region getRegion() {
		return region;
	}

	public void setRegion(region region) {
		this.region = region;
	}

	public zone getZone() {
		return zone;
	}

	public void setZone(zone zone) {
		this.zone = zone;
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

	/**
	 * Stored by reference like the other object fields; returns null when no preference was set.
	 */
	public Preference getPreference() {
		return preference;
	}

	public void setPreference(Preference preference) {
		this.preference = preference;
	}

}
