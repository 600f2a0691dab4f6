/*
 * Plain holder for a driver's profile as nineteen String fields covering identity, contact,
 * address, licence, bank and last-location data. It does no parsing or validation; callers fill
 * and read it only through the getter and setter pairs, and every field stays null until its
 * setter runs.
 */
package com.cydetia.driver.model;

public class DriverProfileDo {
	
	/**
	 * Identity, contact and address fields; dates and zip codes are kept as raw text, so any
	 * format check belongs to whoever fills the object.
	 */
	private String drv_id;
	private String drv_name;
	private String drv_email;
	private String drv_mobile;
	private String drv_dob;
	private String drv_address;
	private String drv_state;
	private String drv_city;
	private String drv_zip;
	/**
	 * Licence-related text, including an expiry date string that is never compared with the
	 * current date here.
	 */
	private String drv_licno;
	private String drv_paytemno;
	private String drv_lic_no_expydate;
	/**
	 * Bank payout fields; being strings, an account number keeps leading zeros exactly as given.
	 */
	private String drv_bank_name;
	private String drv_bank_branch;
	private String drv_bank_accouno;
	private String drv_bank_ifsc_co;
	private String drv_bank_benf_nam;
	private String drv_acc_typ;
	/**
	 * Last known location as a single string, unlike the tracking model, which splits latitude and
	 * longitude into two fields.
	 */
	private String drv_last_location;
	
	/*drv_id*/
	public  String getDrv_id() {
		return drv_id;
	}
	public void setDrv_id(String drv_id) {
		this.drv_id = drv_id;
	}
	
	/*drv_name*/
	public  String getDrv_name() {
		return drv_name;
	}
	public void setDrv_name(String drv_name) {
		this.drv_name = drv_name;
	}
	
	
	/*drv_email*/
	public  String getDrv_email() {
		return drv_email;
	}
	public void setDrv_email(String drv_email) {
		this.drv_email = drv_email;
	}
	
	/*drv_dob*/
	public  String getDrv_dob() {
		return drv_dob;
	}
	public void setDrv_dob(String drv_dob) {
		this.drv_dob = drv_dob;
	}
	
	/*drv_mobile*/
	public  String getDrv_mobile() {
		return drv_mobile;
	}
	public void setDrv_mobile(String drv_mobile) {
		this.drv_mobile = drv_mobile;
	}
	
	/*drv_address*/
	public  String getDrv_address() {
		return drv_address;
	}
	public void setDrv_address(String drv_address) {
		this.drv_address = drv_address;
	}
	
	/*drv_state*/
	public  String getDrv_state() {
		return drv_state;
	}
	public void setDrv_state(String drv_state) {
		this.drv_state = drv_state;
	}
	
	/*drv_city*/
	public  String getDrv_city() {
		return drv_city;
	}
	public void setDrv_city(String drv_city) {
		this.drv_city = drv_city;
	}
	
	/*drv_zip*/
	public  String getDrv_zip() {
		return drv_zip;
	}
	public void setDrv_zip(String drv_zip) {
		this.drv_zip = drv_zip;
	}

	/**
	 * These accessors behave like the ones above: plain reads and writes of the stored reference.
	 */
	public String getDrv_licno() {
		return drv_licno;
	}
	public void setDrv_licno(String drv_licno) {
		this.drv_licno = drv_licno;
	}
	
	public String getDrv_paytemno() {
		return drv_paytemno;
	}
	public void setDrv_paytemno(String drv_paytemno) {
		this.drv_paytemno = drv_paytemno;
	}
	public String getDrv_lic_no_expydate() {
		return drv_lic_no_expydate;
	}
	public void setDrv_lic_no_expydate(String drv_lic_no_expydate) {
		this.drv_lic_no_expydate = drv_lic_no_expydate;
	}
	public String getDrv_bank_name() {
		return drv_bank_name;
	}
	public void setDrv_bank_name(String drv_bank_name) {
		this.drv_bank_name = drv_bank_name;
	}
	public String getDrv_bank_branch() {
		return drv_bank_branch;
	}
	public void setDrv_bank_branch(String drv_bank_branch) {
		this.drv_bank_branch = drv_bank_branch;
	}
	public String getDrv_bank_accouno() {
		return drv_bank_accouno;
	}
	public void setDrv_bank_accouno(String drv_bank_accouno) {
		this.drv_bank_accouno = drv_bank_accouno;
	}
	public String getDrv_bank_ifsc_co() {
		return drv_bank_ifsc_co;
	}
	public void setDrv_bank_ifsc_co(String drv_bank_ifsc_co) {
		this.drv_bank_ifsc_co = drv_bank_ifsc_co;
	}
	public String getDrv_bank_benf_nam() {
		return drv_bank_benf_nam;
	}
	public void setDrv_bank_benf_nam(String drv_bank_benf_nam) {
		this.drv_bank_benf_nam = drv_bank_benf_nam;
	}
	public String getDrv_acc_typ() {
		return drv_acc_typ;
	}
	public void setDrv_acc_typ(String drv_acc_typ) {
		this.drv_acc_typ = drv_acc_typ;
	}
	/**
	 * Returns the stored text unchanged; empty string and null stay distinct, since nothing here
	 * normalises them.
	 */
	public String getDrv_last_location() {
		return drv_last_location;
	}
	public void setDrv_last_location(String drv_last_location) {
		this.drv_last_location = drv_last_location;
	}

}
