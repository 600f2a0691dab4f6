/*
 * Serializable record of a city: a numeric row id, a city id string, a display name and a
 * last-update string.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

public class City implements Serializable {

    /**
     * Fixed at 1L, so serialized forms are matched by this value rather than by a computed one.
     */
    private static final long serialVersionUID = 1L;
    int _id;
    String _cityid;
    String _cityname;

    /**
     * Leaves _id at 0 and every string null until the setters run.
     */
    public City() {
    }

    public City(int _id, String _cityid, String _cityname) {
        this._id = _id;
        this._cityid = _cityid;
        this._cityname = _cityname;
    }

    public String get_cityid() {
        return _cityid;
    }

    public void set_cityid(String _cityid) {
        this._cityid = _cityid;
    }

    public String get_cityname() {
        return _cityname;
    }

    public void set_cityname(String _cityname) {
        this._cityname = _cityname;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    String lastupdate;

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

}
