/*
 * Holds one booking leg as plain strings. The constructor fills the cities, points, date, time and
 * trip start date. Setters add the city centres and bounds, the addresses and the picked
 * coordinates later, so each of those stays null until a caller sets it. Implementing Serializable
 * lets the whole object, every field included, go through Java serialization.
 */
package gozo.common.booking;

import java.io.Serializable;

/**
 * One leg of a spot booking: pickup and drop city (id and name) with date and time, the city
 * centres and bounds looked up for them, and the addresses and points picked. The list of legs is
 * sent to the server as JSON, so the field names are its keys.
 */
public class BookingPoints implements Serializable {
    /**
     * The first seven fields come from the constructor and the rest start as null. Because the
     * field names are the JSON keys, renaming a field changes what the server receives.
     */
    private String pickup_point;
    private String pickup_city;
    private String drop_city;
    private String drop_point;
    /**
     * None of date, time or startTripDate is checked for format. Any string, null included, is
     * stored exactly as given.
     */
    private String date;
    private String time;
    private String startTripDate;
    /**
     * The city centre coordinates are strings, not numbers, so their text is sent unchanged. These
     * four lat/long fields have setters but no getters.
     */
    private String pickupcityLat;
    private String pickupcityLong;
    private String pickupcityBounds;
    private String dropcityLat;
    private String dropcityLong;
    private String dropcityBounds;
    private String pickup_address;
    private String drop_address;
    /**
     * The picked point coordinates can be written here but not read back through a getter. Their
     * values leave the object only through field-based serialization.
     */
    private String pickup_lat;
    private String pickup_long;
    private String drop_lat;
    private String drop_long;

    /**
     * Pickup and drop point, both cities and date have no setters, so they are fixed once the leg
     * is built. Time and startTripDate can still be replaced later.
     */
    public BookingPoints(String pickup_point, String pickup_city, String drop_city, String drop_point,
                         String date, String time, String startTripDate) {
        this.pickup_point = pickup_point;
        this.pickup_city = pickup_city;
        this.drop_city = drop_city;
        this.drop_point = drop_point;
        this.date = date;
        this.time = time;
        this.startTripDate = startTripDate;
    }

    public String getPickup_point() {
        return pickup_point;
    }

    public String getPickup_city() {
        return pickup_city;
    }

    public String getDrop_city() {
        return drop_city;
    }

    public String getDrop_point() {
        return drop_point;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Replaces only the time. The date given at construction is left unchanged, so the two can
     * describe a different moment than at first.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTripDate() {
        return startTripDate;
    }

    public void setStartTripDate(String startTripDate) {
        this.startTripDate = startTripDate;
    }

    public void setPickupcityLat(String pickupcityLat) {
        this.pickupcityLat = pickupcityLat;
    }

    public void setPickupcityLong(String pickupcityLong) {
        this.pickupcityLong = pickupcityLong;
    }

    public String getPickupcityBounds() {
        return pickupcityBounds;
    }

    public void setPickupcityBounds(String pickupcityBounds) {
        this.pickupcityBounds = pickupcityBounds;
    }

    public void setDropcityLat(String dropcityLat) {
        this.dropcityLat = dropcityLat;
    }

    public void setDropcityLong(String dropcityLong) {
        this.dropcityLong = dropcityLong;
    }

    public String getDropcityBounds() {
        return dropcityBounds;
    }

    public void setDropcityBounds(String dropcityBounds) {
        this.dropcityBounds = dropcityBounds;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getDrop_address() {
        return drop_address;
    }

    public void setDrop_address(String drop_address) {
        this.drop_address = drop_address;
    }

    public void setPickup_lat(String pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public void setPickup_long(String pickup_long) {
        this.pickup_long = pickup_long;
    }

    public void setDrop_lat(String drop_lat) {
        this.drop_lat = drop_lat;
    }

    public void setDrop_long(String drop_long) {
        this.drop_long = drop_long;
    }
}
