/*
 * Generic response envelope that Gson maps to and from the JSON keys data, success, message,
 * errorCode and errors. An instance built through the constructor starts with false success, an
 * empty message, error code 0 and an empty errors array. toJSON serializes the envelope with Gson
 * under the same key names.
 */
package com.galrarel.lib.components;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReturnSet<T> {

    @SerializedName("data")
    private T _data = null;

    @SerializedName("success")
    private Boolean _success = false;

    @SerializedName("message")
    private String _message = "";

    @SerializedName("errorCode")
    private int _errorCode = 0;

    @SerializedName("errors")
    private JsonArray _errors = new JsonArray();

    public ReturnSet(T data) {
        _data = data;
    }

    public T getData() {
        new ArrayList<>();
        return _data;
    }

    public void setData(T data) {
        this._data = data;
    }

    /**
     * Stores the flag and returns the value just stored, so isSuccess(true) both sets and returns
     * true.
     */
    public Boolean isSuccess(Boolean bool) {
        return this._success = bool;
    }

    public Boolean isSuccess() {
        return this._success;
    }

    public String getMessage() {
        return _message;
    }

    public void setMessage(String message) {
        this._message = message;
    }

    public JsonArray getErrors() {
        return _errors;
    }

    public void setErrors(JsonArray errors) {
        this._errors = errors;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public void setErrorCode(int errorCode) {
        this._errorCode = errorCode;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
