/*
 * Holds one record that Gson reads from six string keys, with getters and setters that only read
 * and replace the fields.
 */
package com.galrarel.lib.model.ops.scq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * Gson matches keys case-sensitively, so this field is filled only from "bkgID"; a "bkgId"
     * key, the spelling BookingSearchRequest writes, would leave it null.
     */
    @SerializedName("bkgID")
    @Expose
    private String bkgID;
    /**
     * This is kept apart from bkgID because the two are filled from different keys, and nothing
     * here keeps them in step.
     */
    @SerializedName("bookingId")
    @Expose
    private String bookingId;
    @SerializedName("trip")
    @Expose
    private String trip;
    /**
     * The dates and userId stay plain strings, and no parsing happens here.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("pickupDate")
    @Expose
    private String pickupDate;
    @SerializedName("userId")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBkgID() {
        return bkgID;
    }

    public void setBkgID(String bkgID) {
        this.bkgID = bkgID;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }
}
