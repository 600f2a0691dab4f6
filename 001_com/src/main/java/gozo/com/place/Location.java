/*
 * Holds one place in a booking: a display address, name, numeric code, airport flag, coordinates,
 * place details, a drop address, and pickup and trip-end latitude and longitude kept as strings.
 * It is Serializable so it can be passed or stored whole. The coordinates and place-details
 * getters create an empty object on first read, so callers can chain setters on them without null
 * checks.
 */
package gozo.com.place;

import java.io.Serializable;

public class Location implements Serializable {

    private String address;
    private Integer code;
    private String name;
    private Coordinate coordinates;

    /**
     * Plain int, so an unset flag reads as 0.
     */
    private int isAirport;
    private GooglePlace googlePlace;

    private String drop_Address;
    /**
     * These four are package-private and hold latitude and longitude as text, separate from the
     * coordinates object.
     */
    String Bkg_pickup_lat, Bkg_pickup_long;
    String Bkg_trip_end_lat, Bkg_trip_end_long;


    public String getBkg_trip_end_lat() {
        return Bkg_trip_end_lat;
    }

    public void setBkg_trip_end_lat(String bkg_trip_end_lat) {
        Bkg_trip_end_lat = bkg_trip_end_lat;
    }

    public String getBkg_trip_end_long() {
        return Bkg_trip_end_long;
    }

    public void setBkg_trip_end_long(String bkg_trip_end_long) {
        Bkg_trip_end_long = bkg_trip_end_long;
    }

    public String getBkg_pickup_lat() {
        return Bkg_pickup_lat;
    }

    public void setBkg_pickup_lat(String bkg_pickup_lat) {
        Bkg_pickup_lat = bkg_pickup_lat;
    }

    public String getBkg_pickup_long() {
        return Bkg_pickup_long;
    }

    public void setBkg_pickup_long(String bkg_pickup_long) {
        Bkg_pickup_long = bkg_pickup_long;
    }

    public String getDrop_Address() {
        return drop_Address;
    }

    public void setDrop_Address(String drop_Address) {
        this.drop_Address = drop_Address;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsAirport() {
        return isAirport;
    }

    public void setIsAirport(int isAirport) {
        this.isAirport = isAirport;
    }

    /**
     * Lazily creates and keeps an empty Coordinate, so this never returns null. Even after
     * setCoordinates(null), the next call installs a fresh empty one.
     */
    public Coordinate getCoordinates() {
        if (this.coordinates == null) {
            this.coordinates = new Coordinate();
        }
        return coordinates;
    }

    public void setCoordinates(Coordinate coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Same lazy rule as getCoordinates: the first read stores a new empty GooglePlace, and later
     * reads return that same instance.
     */
    public GooglePlace getGooglePlace() {
        if (this.googlePlace == null) {
            googlePlace = new GooglePlace();
        }
        return googlePlace;
    }

    public void setGooglePlace(GooglePlace googlePlace) {
        this.googlePlace = googlePlace;
    }
}
