/*
 * Holds one cab quote as a serializable bag of string values, such as distance, rates, taxes,
 * totals, capacity, image, route and start date. Callers fill it through setters and read it
 * through getters. No value is parsed or validated here. Numbers stay as text, so readers must
 * convert them themselves. The service tax has two getter/setter pairs that share one field, so
 * either pair sees what the other wrote.
 */
package com.cydetia.spot.model;

import java.io.Serializable;

public class AllCabs implements Serializable {
	/**
	 * Declared explicitly so the serialization id does not shift when unrelated members of the
	 * class are edited.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * All fields are package-private strings that stay null until their setter runs. A getter
     * called before its setter returns null, and numeric-looking values such as total_amt must be
     * parsed by the caller.
     */
    String cab,total_day,total_km,km_rate,chargeableDistance,base_amt,driverAllowance,statetax,tolltax,total_amt,cab_type_id,capacity,cab_model,quoted_km,image,service_tax,bag_capacity,big_bag_capacity, route,startTripDate,cab_id;
	
    public String getBag_capacity() {
		return bag_capacity;
	}
	public String getBig_bag_capacity() {
		return big_bag_capacity;
	}
	public String getQuoted_km() {
		return quoted_km;
	}
	public String getService_tax() {
		return service_tax;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getCab() {
		return cab;
	}
	public String getTotal_day() {
		return total_day;
	}
	public String getTotal_km() {
		return total_km;
	}
	public String getKm_rate() {
		return km_rate;
	}
	public String getChargeableDistance() {
		return chargeableDistance;
	}
	public String getBase_amt() {
		return base_amt;
	}
	public String getDriverAllowance() {
		return driverAllowance;
	}
	public String getStatetax() {
		return statetax;
	}
	public String getTolltax() {
		return tolltax;
	}
	public String getTotal_amt() {
		return total_amt;
	}
	public String getCab_type_id() {
		return cab_type_id;
	}
	public String getCapacity() {
		return capacity;
	}
	public String getCab_model() {
		return cab_model;
	}
	public void setCab(String cab) {
		this.cab = cab;
	}
	public void setTotal_day(String total_day) {
		this.total_day = total_day;
	}
	public void setTotal_km(String total_km) {
		this.total_km = total_km;
	}
	public void setKm_rate(String km_rate) {
		this.km_rate = km_rate;
	}
	public void setChargeableDistance(String chargeableDistance) {
		this.chargeableDistance = chargeableDistance;
	}
	public void setBase_amt(String base_amt) {
		this.base_amt = base_amt;
	}
	public void setDriverAllowance(String driverAllowance) {
		this.driverAllowance = driverAllowance;
	}
	public void setStatetax(String statetax) {
		this.statetax = statetax;
	}
	public void setTolltax(String tolltax) {
		this.tolltax = tolltax;
	}
	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}
	public void setCab_type_id(String cab_type_id) {
		this.cab_type_id = cab_type_id;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public void setCab_model(String cab_model) {
		this.cab_model = cab_model;
	}
	
	/**
	 * Reads the same service_tax field as getService_tax, so both getters always return the same
	 * value.
	 */
	public String getServicetax() {
		return service_tax;
	}
	/**
	 * Writes service_tax, the same field as setService_tax, so whichever of the two setters runs
	 * last decides the stored value.
	 */
	public void setServicetax(String servicetax) {
		this.service_tax = servicetax;
	}
	public void setQuoted_km(String quoted_km) {
		this.quoted_km = quoted_km;
	}
	public void setBag_capacity(String bag_capacity) {
		this.bag_capacity = bag_capacity;
	}
	public void setBig_bag_capacity(String big_bag_capacity) {
		this.big_bag_capacity = big_bag_capacity;
	}
	public void setService_tax(String service_tax) {
		this.service_tax = service_tax;
	}
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	} 
	
	public String getStartTripDate() {
		return startTripDate;
	}
	public void setStartTripDate(String startTripDate) {
		this.startTripDate = startTripDate;
	}
	public String getCab_id() {
		return cab_id;
	}
	public void setCab_id(String cab_id) {
		this.cab_id = cab_id;
	}
	
	
	
}
