/*
 * Location fix built through LocationBuilder: the builder's constructor requires latitude and
 * longitude, while booking id, user id and timestamp are optional chained setters. build() copies
 * the builder's values into a Location that exposes only getters.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

public class Location implements Serializable {

    double lat;
    double lon;
    String bkg_id;
    String user_id;
    String timeStamp;


    /**
     * Private, so a Location can only come from build(); later changes to the builder do not alter
     * objects already built.
     */
    private Location(LocationBuilder locationBuilder){
        this.lat = locationBuilder.lat;
        this.lon = locationBuilder.lon;
        this.timeStamp = locationBuilder.timeStamp;
        this.bkg_id = locationBuilder.bkg_id;
        this.user_id = locationBuilder.user_id;

    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getBkg_id() {
        return bkg_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }


    public static class LocationBuilder{

        double lat,lon;
        String bkg_id,user_id,timeStamp;

        public LocationBuilder(double lat,double lon){
            this.lat = lat;
            this.lon = lon;
        }

        /**
         * Each setter returns the builder for chaining, e.g. new LocationBuilder(12.9,
         * 77.6).setBkg_id("B1").build(); values never set stay null.
         */
        public LocationBuilder setBkg_id(String bkg_id) {
            this.bkg_id = bkg_id;
            return this;
        }

        public LocationBuilder setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public LocationBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Location build(){
            return new Location(this);
        }
    }
}
