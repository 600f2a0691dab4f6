/*
 * Route between two cities given by from and to city id strings, with a row id and a status
 * string.
 */
package com.cydetia.driver.model;

public class Routes {

    int _id;
    String _fromcityid;
    String _tocityid;
    String _status;

    /**
     * The only constructor takes all four values, so every instance starts with each field set.
     */
    public Routes(int _id, String _fromcityid, String _tocityid, String _status) {
        this._id = _id;
        this._fromcityid = _fromcityid;
        this._tocityid = _tocityid;
        this._status = _status;
    }

    public String get_fromcityid() {
        return _fromcityid;
    }

    public void set_fromcityid(String _fromcityid) {
        this._fromcityid = _fromcityid;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_tocityid() {
        return _tocityid;
    }

    public void set_tocityid(String _tocityid) {
        this._tocityid = _tocityid;
    }
}
