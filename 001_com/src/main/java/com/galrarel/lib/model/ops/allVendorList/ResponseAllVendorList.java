package com.galrarel.lib.model.ops.allVendorList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Vendor-list reply parsed by Gson. Nothing here ties count to the size of model.
 */
public class ResponseAllVendorList{

	@SerializedName("count")
    private Long mCount;

	/**
	 * 
	 * @return
	 *     The count
	 */
	public Long getCount() {
		return mCount;
	}

	/**
	 * 
	 * @param mCount
	 *     The count
	 */
	public void setCount(Long mCount) {
		this.mCount = mCount;
	}




	/**
	 * Declared as Object, so any JSON type under "error" parses without failure.
	 */
	@SerializedName("error")
    private Object mError;

	/**
	 * 
	 * @return
	 *     The error
	 */
	public Object getError() {
		return mError;
	}

	/**
	 * 
	 * @param mError
	 *     The error
	 */
	public void setError(Object mError) {
		this.mError = mError;
	}




	/**
	 * Null rather than empty when the reply has no "model" key, so check it before iterating.
	 */
	@SerializedName("model")
    private List<Model> mModel;

	/**
	 * 
	 * @return
	 *     The model
	 */
	public List<Model> getModel() {
		return mModel;
	}

	/**
	 * 
	 * @param mModel
	 *     The model
	 */
	public void setModel(List<Model> mModel) {
		this.mModel = mModel;
	}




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




}
