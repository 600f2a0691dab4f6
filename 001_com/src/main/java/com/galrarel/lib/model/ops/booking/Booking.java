/*
 * Holds one booking's details as ten strings (two booking identifiers, origin and destination
 * cities, pickup and completion dates, amount, region, zone and trip id) with plain accessors. It
 * can move between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor must handle the fields in the same order, or be written with Java serialization.
 */
package com.galrarel.lib.model.ops.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Booking implements Parcelable,Serializable {
    /**
     * bkgBookingId and bkg_id are separate fields, each with its own accessor pair and its own
     * parcel slot, so setting one leaves the other unchanged.
     */
    String bkgBookingId;
    String bkg_id;
    String bkgFromCity;
    String bkgToCity;

    public Booking() {
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    String bkgPickupDate;
    String bkgCompletionDate;
    String bkgAmount;
    String bkgRegion;
    String bkgZone;
    String tripId;

    public String getBkgRegion() {
        return bkgRegion;
    }

    public void setBkgRegion(String bkgRegion) {
        this.bkgRegion = bkgRegion;
    }

    public String getBkgZone() {
        return bkgZone;
    }

    public void setBkgZone(String bkgZone) {
        this.bkgZone = bkgZone;
    }

    public String getBkgBookingId() {
        return bkgBookingId;
    }

    public void setBkgBookingId(String bkgBookingId) {
        this.bkgBookingId = bkgBookingId;
    }

    public String getBkgFromCity() {
        return bkgFromCity;
    }

    public String getBkg_id() {
        return bkg_id;
    }

    public void setBkg_id(String bkg_id) {
        this.bkg_id = bkg_id;
    }

    public void setBkgFromCity(String bkgFromCity) {
        this.bkgFromCity = bkgFromCity;
    }

    public String getBkgToCity() {
        return bkgToCity;
    }

    public void setBkgToCity(String bkgToCity) {
        this.bkgToCity = bkgToCity;
    }

    public String getBkgPickupDate() {
        return bkgPickupDate;
    }

    public void setBkgPickupDate(String bkgPickupDate) {
        this.bkgPickupDate = bkgPickupDate;
    }

    public String getBkgCompletionDate() {
        return bkgCompletionDate;
    }

    public void setBkgCompletionDate(String bkgCompletionDate) {
        this.bkgCompletionDate = bkgCompletionDate;
    }

    public String getBkgAmount() {
        return bkgAmount;
    }

    public void setBkgAmount(String bkgAmount) {
        this.bkgAmount = bkgAmount;
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both methods, or every later field receives a shifted value.
     */
    protected Booking(Parcel in) {
        bkgBookingId = in.readString();
        bkg_id = in.readString();
        bkgFromCity = in.readString();
        bkgToCity = in.readString();
        bkgPickupDate = in.readString();
        bkgCompletionDate = in.readString();
        bkgAmount = in.readString();
        bkgRegion = in.readString();
        bkgZone = in.readString();
        tripId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bkgBookingId);
        dest.writeString(bkg_id);
        dest.writeString(bkgFromCity);
        dest.writeString(bkgToCity);
        dest.writeString(bkgPickupDate);
        dest.writeString(bkgCompletionDate);
        dest.writeString(bkgAmount);
        dest.writeString(bkgRegion);
        dest.writeString(bkgZone);
        dest.writeString(tripId);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Booking objects from a parcel, so
     * the name must stay as it is.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Booking[size];
        }
    };
}
