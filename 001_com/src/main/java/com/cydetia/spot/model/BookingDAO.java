/*
 * Carries one booking's customer, trip, payment, vendor and agent details as strings.
 * setJSONToModel fills most fields from a JSON response, and the rest are set only through their
 * setters. filterNullValue cleans the contact fields while they are loaded. The object is
 * serializable so it can be passed along whole.
 */
package com.cydetia.spot.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and this
 * annotation silences the resulting warning.
 */
@SuppressWarnings("serial")
public class BookingDAO implements Serializable
{

	private String agent_id;
	
	private String checksum;
	
	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can read them without
	 * the getters.
	 */
	String vendor_id;
	String vendor_name;

	private String is_recommended_vendor;
	
	private String name;
	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getAgt_credit_limit() {
		return agt_credit_limit;
	}
	public void setAgt_credit_limit(String agt_credit_limit) {
		this.agt_credit_limit = agt_credit_limit;
	}
	
	private String agt_credit_limit;
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCab_type_id() {
		return cab_type_id;
	}
	public void setCab_type_id(String cab_type_id) {
		this.cab_type_id = cab_type_id;
		
	}

	private String fname;
	private String lname;
	private String email;
	private String country_code;
	private String phone;
	private String trip_type;
	private String payBy;
	private String total_amount;
	private String cab_type_id;
	
	
	
	
	
	public String getFname() {
		return fname;
	}
	public void setFname(String fname){
		this.fname = fname;
	}
	public String getLname(){
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCountry_code() {
		return country_code;
	}
	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTrip_type() {
		return trip_type;
	}
	public void setTrip_type(String trip_type) {
		this.trip_type =  trip_type;
	}
	public String getPayBy() {
		return payBy;
	}
	public void setPayBy(String payBy) {
		this.payBy = payBy;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Missing keys become "", except vendor_id, which becomes "0". Only email, phone and
	 * country_code pass through filterNullValue, so a text "null" in those three is turned into
	 * "". agent_id, checksum, name and agt_credit_limit are never touched here and keep any
	 * earlier value. A null response throws on the first optString call; the catch prints it and
	 * leaves every field unchanged.
	 */
	public void setJSONToModel(JSONObject response) {
		try {
			
			this.cab_type_id=response.optString("cab_type_id","");
			
			this.trip_type=response.optString("trip_type","");
			
			this.fname=response.optString("fname","");
			this.lname = response.optString("lname", "");
			this.email= filterNullValue(response.optString("email", ""));
			this.phone = filterNullValue(response.optString("phone", ""));
			this.country_code=filterNullValue(response.optString("country_code", ""));
			
			this.payBy=response.optString("payBy","");
			this.total_amount=response.optString("total_amount","");
			

			this.vendor_id = response.optString("vendor_id", "0");
			this.vendor_name = response.optString("vendor_name", "");
			this.is_recommended_vendor = response.optString("is_recommended_vendor","");
			
			
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public String filterNullValue(String stringToFilter) {

		if (stringToFilter == null
				|| stringToFilter.equalsIgnoreCase(null)
				|| stringToFilter.equalsIgnoreCase("")
				|| stringToFilter.equalsIgnoreCase("null"))
			stringToFilter = "";
		return stringToFilter;

	}
	
	public String getVendor_id() {
		return vendor_id;
	}
	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}
	
	public String getVendor_name() {
		return vendor_name;
	}
	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
	
	public String getIs_recommended_vendor() {
		return is_recommended_vendor;
	}

	public void setIs_recommended_vendor(String is_recommended_vendor) {
		this.is_recommended_vendor = is_recommended_vendor;
	}
}
