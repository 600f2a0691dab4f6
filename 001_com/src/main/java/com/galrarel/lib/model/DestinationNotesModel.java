/*
 * Holds a single booking identifier string with a plain getter and setter and no checks.
 */
package com.galrarel.lib.model;

public class DestinationNotesModel {

    String bookingId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
