/*
 * Holds one state/city row as a Serializable bean: a numeric id, plus a state ID, a city ID and a
 * city name, all as strings. It also supplies a fixed lookup from state ID strings to Indian state
 * and union-territory names. The instances and the lookup share no state.
 */
package com.cydetia.driver.model;

import java.io.Serializable;
import java.util.HashMap;

public class StateModel implements Serializable{

	/**
	 * A fixed version number, so serialized instances stay compatible as long as the field layout
	 * is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	String state_id;
	String city_id;
	String city_name;
	/**
	 * id is set only by the four-argument constructor and has no getter or setter.
	 */
	private int id;
	

	public StateModel() {
		super();
	}
	public StateModel(int id, String state_id, String city_id, String city_name) {
		super();
		this.id = id;
		this.state_id = state_id;
		this.city_id = city_id;
		this.city_name = city_name;

	}



	public static HashMap<String, String> getStateList() {
		// Builds a new map on every call, so changing the result affects no other caller. The keys
		// are numeric IDs held as strings, so a lookup needs "94", not the int 94.
		HashMap<String, String> stateList = new HashMap<String, String>();

		stateList.put("110", "Andaman and Nicobar Islands");
		stateList.put("80", "Andhra Pradesh");
		stateList.put("81", "Arunachal Pradesh");
		stateList.put("82", "Assam");
		stateList.put("83", "Bihar");
		stateList.put("84", "Chattisgarh");
		stateList.put("109", "Dadra and Nagar Haveli");
		stateList.put("111", "Daman and Diu");
		stateList.put("108", "Delhi");
		stateList.put("85", "Goa");
		stateList.put("86", "Gujarat");
		stateList.put("87", "Haryana");
		stateList.put("88", "Himachal Pradesh");
		stateList.put("89", "Jammu and Kashmir");
		stateList.put("90", "Jharkhand");
		stateList.put("91", "Karnataka");
		stateList.put("92", "Kerala");
		stateList.put("113", "Lakshadweep");
		stateList.put("93", "Madhya Pradesh");
		stateList.put("94", "Maharashtra");
		stateList.put("95", "Manipur");
		stateList.put("96", "Meghalaya");
		stateList.put("97", "Mizoram");
		stateList.put("98", "Nagaland");
		stateList.put("99", "Odisha");
		stateList.put("112", "Pondicherry");
		stateList.put("100", "Punjab");
		stateList.put("101", "Rajasthan");
		stateList.put("102", "Sikkim");
		stateList.put("103", "Tamil Nadu");
		stateList.put("104", "Tripura");
		stateList.put("105", "Uttar Pradesh");
		stateList.put("106", "Uttarakhand");
		stateList.put("107", "West Bengal");

		return stateList;
	}

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	
	
}
