package com.galrarel.lib.model.ops.addNewCab;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys vhc_number and vhc_vendor_id, so the annotation
 * strings must match the server's keys.
 */
public class Data {

	@SerializedName("vhc_number")
    private String mVhcNumber;

	/**
	 * 
	 * @return
	 *     The vhcNumber
	 */
	public String getVhcNumber() {
		return mVhcNumber;
	}

	/**
	 * 
	 * @param mVhcNumber
	 *     The vhc_number
	 */
	public void setVhcNumber(String mVhcNumber) {
		this.mVhcNumber = mVhcNumber;
	}




	@SerializedName("vhc_vendor_id")
    private String mVhcVendorId;

	/**
	 * 
	 * @return
	 *     The vhcVendorId
	 */
	public String getVhcVendorId() {
		return mVhcVendorId;
	}

	/**
	 * 
	 * @param mVhcVendorId
	 *     The vhc_vendor_id
	 */
	public void setVhcVendorId(String mVhcVendorId) {
		this.mVhcVendorId = mVhcVendorId;
	}




}
