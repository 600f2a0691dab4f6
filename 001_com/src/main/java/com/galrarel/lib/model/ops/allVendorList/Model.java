package com.galrarel.lib.model.ops.allVendorList;

import com.google.gson.annotations.SerializedName;

/**
 * One vendor entry. Both values stay strings as sent and are null when the key is missing.
 */
public class Model {


	@SerializedName("vnd_id")
    private String mVndId;

	/**
	 * 
	 * @return
	 *     The vndId
	 */
	public String getVndId() {
		return mVndId;
	}

	/**
	 * 
	 * @param mVndId
	 *     The vnd_id
	 */
	public void setVndId(String mVndId) {
		this.mVndId = mVndId;
	}




	@SerializedName("vnd_name")
    private String mVndName;

	/**
	 * 
	 * @return
	 *     The vndName
	 */
	public String getVndName() {
		return mVndName;
	}

	/**
	 * 
	 * @param mVndName
	 *     The vnd_name
	 */
	public void setVndName(String mVndName) {
		this.mVndName = mVndName;
	}




}
