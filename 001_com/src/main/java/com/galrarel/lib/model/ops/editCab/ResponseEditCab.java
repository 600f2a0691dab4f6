/*
 * Gson fills this object from JSON with a success flag, an error list and a vhc_id string; each
 * field is left null when its key is absent.
 */
package com.galrarel.lib.model.ops.editCab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEditCab {
    @SerializedName("errors")
    private List<Object> mErrors;
    /**
     * This is a boxed Boolean, so a missing "success" key leaves it null, and unboxing it directly
     * in an if throws NullPointerException.
     */
    @SerializedName("success")
    private Boolean mSuccess;
    @SerializedName("vhc_id")
    private String mVhcId;

    public List<Object> getErrors() {
        return mErrors;
    }

    public void setErrors(List<Object> errors) {
        mErrors = errors;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

    public String getVhcId() {
        return mVhcId;
    }

    public void setVhcId(String vhcId) {
        mVhcId = vhcId;
    }

}
