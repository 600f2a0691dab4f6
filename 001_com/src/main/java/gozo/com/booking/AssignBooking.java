/*
 * Serializable holder that pairs a Driver and a Cab with one trip's bid figures and arrival
 * details; Booking keeps an instance of it as bidInfo. It has no logic: each getter returns
 * exactly what the matching setter stored, and any field never set reads as null.
 */
package gozo.com.booking;

import gozo.com.cab.Cab;
import gozo.com.driver.Driver;

import java.io.Serializable;

public class AssignBooking implements Serializable {

    Driver driver;
    Cab cab;
    /**
     * Integer here, while Booking keeps its tripId as a String, so copying a trip id between the
     * two needs an explicit conversion.
     */
    Integer tripId;
    Integer bidAmount;
    Integer reachingAfterMinutes;
    String reachingAt;
    String search_txt;

    public String getReachingAt() {
        return reachingAt;
    }

    public void setReachingAt(String reachingAt) {
        this.reachingAt = reachingAt;
    }

    public String getSearch_txt() {
        return search_txt;
    }

    public void setSearch_txt(String search_txt) {
        this.search_txt = search_txt;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Cab getCab() {
        return cab;
    }

    public void setCab(Cab cab) {
        this.cab = cab;
    }

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public Integer getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(Integer bidAmount) {
        this.bidAmount = bidAmount;
    }

    public Integer getReachingAfterMinutes() {
        return reachingAfterMinutes;
    }

    public void setReachingAfterMinutes(Integer reachingAfterMinutes) {
        this.reachingAfterMinutes = reachingAfterMinutes;
    }
}
