/*
 * Describes a city as a serializable record used in two shapes. One shape is a single city with
 * id, name, service flag, coordinates, garage address, airport and bounds attributes and a
 * last-update stamp. The other is a route pair of source and destination city ids and names. Each
 * constructor fills only one shape, and every field it skips stays null, with _id left at 0. All
 * accessors read or write a field directly, without any checks.
 */
package com.cydetia.spot.model;

import java.io.Serializable;

public class City implements Serializable{
	
	/**
	 * Fixed explicitly so the serialization id stays stable when unrelated members are edited.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 rather than null when no constructor or setter has assigned
	 * it.
	 */
	int _id;
	String _cityid;
	String _cityname;
	/**
	 * Exposed through get_serviceactive and set_serviceactive. It is a separate flag from
	 * city_active, which the nine-argument constructor fills.
	 */
	String _serviceActive;
	String _latitude;
	String _longitude;
	String _garage_address;
	

	String from_cityid;
	String from_cityname;
	String to_cityid;
	String to_citynames;
	String quence_no;
	String city_active;
	
	/**
	 * No constructor assigns these airport, radius, bounds, alias and origin attributes. They are
	 * set only through their own setters.
	 */
	String _cty_has_airport,_cty_is_airport,_cty_radius,_cty_bounds,_cty_alias_name,_is_from_cty;
	String lastupdate;
	
	

	/**
	 * Leaves every string field null and _id at 0, for callers that fill the object through
	 * setters.
	 */
	public City(){
		
	}	

	public String getFrom_cityid() {
		return from_cityid;
	}
	public void setFrom_cityid(String from_cityid) {
		this.from_cityid = from_cityid;
	}
	public String getFrom_cityname() {
		return from_cityname;
	}
	public void setFrom_cityname(String from_cityname) {
		this.from_cityname = from_cityname;
	}
	public String getTo_cityid() {
		return to_cityid;
	}
	public void setTo_cityid(String to_cityid) {
		this.to_cityid = to_cityid;
	}
	public String getTo_citynames() {
		return to_citynames;
	}
	public void setTo_citynames(String to_citynames) {
		this.to_citynames = to_citynames;
	}
	/**
	 * Assigned only through setQuence_no, since neither constructor sets it.
	 */
	public String getQuence_no() {
		return quence_no;
	}
	
	public void setQuence_no(String quence_no) {
		this.quence_no = quence_no;
	}
	
	public String getCity_active() {
		return city_active;
	}
	public void setCity_active(String city_active) {
		this.city_active = city_active;
	}
	public String get_cityid() {
		return _cityid;
	}

	public String get_cityname() {
		return _cityname;
	}

	public String get_garage_address() {
		return _garage_address;
	}

	public int get_id() {
		return _id;
	}

	public String get_latitude() {
		return _latitude;
	}

	public String get_longitude() {
		return _longitude;
	}

	public String get_serviceactive() {
		return _serviceActive;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	
	
	public void set_cityid(String cityid) {
		this._cityid = cityid;
	}

	public void set_cityname(String _cityname) {
		this._cityname = _cityname;
	}

	public void set_garage_address(String _garage_address) {
		this._garage_address = _garage_address;
	}

	public void set_id(int id) {
		this._id = id;
	}

	public void set_latitude(String _latitude) {
		this._latitude = _latitude;
	}

	public void set_longitude(String _longitude) {
		this._longitude = _longitude;
	}

	public void set_serviceactive(String _serviceActive) {
		this._serviceActive = _serviceActive;
	}	
	
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	
	/**
	 * The eighth argument, time, goes to lastupdate, and the ninth, string, goes to city_active,
	 * not to _serviceActive. For example, City(1,"5","X","1","12.9","77.6","addr","t","0") stores
	 * lastupdate "t", city_active "0" and _serviceActive "1". The route fields stay null.
	 */
	public City(int _id, String _cityid, String _cityname, String _serviceactive, String _latitude, String _longitude,
			String _garage_address, String time, String string) {
		this._id = _id;
		this._cityid = _cityid;
		this._cityname = _cityname;
		this._serviceActive = _serviceactive;
		this._latitude = _latitude;
		this._longitude = _longitude;
		this._garage_address = _garage_address;
		this.city_active = string;
		this.lastupdate = time;
	}
	
	/**
	 * Fills only the route-pair shape: to_city is stored in to_cityid and to_cityname in
	 * to_citynames. The single-city fields stay null.
	 */
	public City(int _id, String from_cityid, String from_cityname, String to_city,String to_cityname){
		this._id = _id;
		this.from_cityid = from_cityid;
		this.from_cityname = from_cityname;
		this.to_cityid = to_city;
		this.to_citynames = to_cityname;
	}

	public String get_cty_has_airport() {
		return _cty_has_airport;
	}

	public void set_cty_has_airport(String _cty_has_airport) {
		this._cty_has_airport = _cty_has_airport;
	}

	public String get_cty_is_airport() {
		return _cty_is_airport;
	}

	public void set_cty_is_airport(String _cty_is_airport) {
		this._cty_is_airport = _cty_is_airport;
	}

	public String get_cty_radius() {
		return _cty_radius;
	}

	public void set_cty_radius(String _cty_radius) {
		this._cty_radius = _cty_radius;
	}

	public String get_cty_bounds() {
		return _cty_bounds;
	}

	public void set_cty_bounds(String _cty_bounds) {
		this._cty_bounds = _cty_bounds;
	}

	public String get_cty_alias_name() {
		return _cty_alias_name;
	}

	public void set_cty_alias_name(String _cty_alias_name) {
		this._cty_alias_name = _cty_alias_name;
	}

	public String get_is_from_cty() {
		return _is_from_cty;
	}

	public void set_is_from_cty(String _is_from_cty) {
		this._is_from_cty = _is_from_cty;
	}
}
