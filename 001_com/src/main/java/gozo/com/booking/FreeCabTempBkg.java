/*
 * Plain Serializable holder for a free-cab offer; every field is set and read through accessors
 * with no checks. Serializing it succeeds only if Vendor, Location, Cab and Driver are also
 * Serializable. Location here is gozo.com.place.Location, not Android's location class. Validation
 * of the route, dates and amount is left to the code that fills the object.
 */
package gozo.com.booking;

import gozo.com.cab.Cab;
import gozo.com.driver.Driver;
import gozo.com.place.Location;
import gozo.com.vendor.Vendor;
import java.io.Serializable;

/**
 * A "my cab is free" offer: a cab with its driver free from source to destination from a start
 * date and time, for a duration in hours.
 */
public class FreeCabTempBkg implements Serializable {
    private Integer id;
    private Vendor vendor;
    /**
     * Declared as Integer, so fractional amounts cannot be stored, and null means it was never
     * set.
     */
    private Integer amount;
    private Location source;
    private Location destination;
    /**
     * Date and time are kept as two separate strings. Nothing here parses them, so their formats
     * must agree wherever they are combined into one moment.
     */
    private String startDate;
    private String startTime;
    /**
     * Declared as Integer, so it is null when unset; unboxing it into an int would then throw
     * NullPointerException.
     */
    private Integer duration;
    private Cab cab;
    private Driver driver;
    /**
     * These flags are Integers rather than booleans. This class gives no meaning to particular
     * values, and any of them may be null.
     */
    private Integer isOneWay;
    private Integer isShared;
    private Integer isLocalTrip;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Location getSource() {
        return source;
    }

    public void setSource(Location source) {
        this.source = source;
    }

    public Location getDestination() {
        return destination;
    }

    public void setDestination(Location destination) {
        this.destination = destination;
    }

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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Cab getCab() {
        return cab;
    }

    public void setCab(Cab cab) {
        this.cab = cab;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Integer getIsOneWay() {
        return isOneWay;
    }

    public void setIsOneWay(Integer isOneWay) {
        this.isOneWay = isOneWay;
    }

    public Integer getIsShared() {
        return isShared;
    }

    public void setIsShared(Integer isShared) {
        this.isShared = isShared;
    }

    public void setIsLocalTrip(Integer isLocalTrip) {
        this.isLocalTrip = isLocalTrip;
    }
}
