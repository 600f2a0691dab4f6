package com.galrarel.lib.model.ops.addNewCab;

import com.google.gson.annotations.SerializedName;

/**
 * Add-cab reply as parsed by Gson. Any key missing from the JSON leaves its field null.
 */
public class ResponseAddNewCab {

	@SerializedName("data")
    private Data mData;

	/**
	 * 
	 * @return
	 *     The data
	 */
	public Data getData() {
		return mData;
	}

	/**
	 * 
	 * @param mData
	 *     The data
	 */
	public void setData(Data mData) {
		this.mData = mData;
	}




	@SerializedName("error")
    private String mError;

	/**
	 * 
	 * @return
	 *     The error
	 */
	public String getError() {
		return mError;
	}

	/**
	 * 
	 * @param mError
	 *     The error
	 */
	public void setError(String mError) {
		this.mError = mError;
	}




	/**
	 * Boxed, so a missing "success" gives null, and unboxing that throws NullPointerException.
	 */
	@SerializedName("success")
    private Boolean mSuccess;

	/**
	 * 
	 * @return
	 *     The success
	 */
	public Boolean getSuccess() {
		return mSuccess;
	}

	/**
	 * 
	 * @param mSuccess
	 *     The success
	 */
	public void setSuccess(Boolean mSuccess) {
		this.mSuccess = mSuccess;
	}




	/**
	 * Typed as Object, so Gson keeps whatever JSON shape arrives and callers must check the type.
	 */
	@SerializedName("vnd_ids")
    private Object mVndIds;

	/**
	 * 
	 * @return
	 *     The vndIds
	 */
	public Object getVndIds() {
		return mVndIds;
	}

	/**
	 * 
	 * @param mVndIds
	 *     The vnd_ids
	 */
	public void setVndIds(Object mVndIds) {
		this.mVndIds = mVndIds;
	}




}
