/*
 * Holds a driver's editable profile as sixteen string fields and fills them from a JSON object.
 * setJSONToProfileModel reads each key with an empty-string default and, for all but name and
 * email, passes the value through filterNullValue so missing or "null" text becomes "".
 */
package com.cydetia.driver.model;

import org.json.JSONObject;

public class ProfileModel {

    /**
     * Name and email are stored as read; unlike the other fields they are not filtered, so a
     * literal "null" text survives in them.
     */
    String drv_name;
    String drv_email;
    String drv_country_code;
    String drv_phone;
    String drv_frequent_cities;
    /**
     * Image paths for the photo and identity documents; only the text is kept, and no file is
     * opened or checked here.
     */
    String drv_photo_path;
    String drv_aadhaar_img_path;
    String drv_pan_img_path;
    String drv_voter_id_img_path;
    String drv_dob;
    String drv_marital_status;
    String drv_total_kms;
    String drv_year_of_exp;
    /**
     * Identity numbers kept as text, so leading zeros and letters are preserved.
     */
    String drv_aadhaar_no;
    String drv_pan_no;
    String drv_voter_id;

    /**
     * Leaves every field null; getters return null until a setter or setJSONToProfileModel runs.
     */
    public ProfileModel() {
    }

    public String getDrv_name() {
        return drv_name;
    }

    /**
     * Setters store the argument as given, null included; only the JSON loader applies filtering.
     */
    public void setDrv_name(String drv_name) {
        this.drv_name = drv_name;
    }

    public String getDrv_email() {
        return drv_email;
    }

    public void setDrv_email(String drv_email) {
        this.drv_email = drv_email;
    }

    public String getDrv_country_code() {
        return drv_country_code;
    }

    public void setDrv_country_code(String drv_country_code) {
        this.drv_country_code = drv_country_code;
    }

    public String getDrv_phone() {
        return drv_phone;
    }

    public void setDrv_phone(String drv_phone) {
        this.drv_phone = drv_phone;
    }

    public String getDrv_frequent_cities() {
        return drv_frequent_cities;
    }

    public void setDrv_frequent_cities(String drv_frequent_cities) {
        this.drv_frequent_cities = drv_frequent_cities;
    }

    public String getDrv_photo_path() {
        return drv_photo_path;
    }

    public void setDrv_photo_path(String drv_photo_path) {
        this.drv_photo_path = drv_photo_path;
    }

    public String getDrv_aadhaar_img_path() {
        return drv_aadhaar_img_path;
    }

    public void setDrv_aadhaar_img_path(String drv_aadhaar_img_path) {
        this.drv_aadhaar_img_path = drv_aadhaar_img_path;
    }

    public String getDrv_pan_img_path() {
        return drv_pan_img_path;
    }

    public void setDrv_pan_img_path(String drv_pan_img_path) {
        this.drv_pan_img_path = drv_pan_img_path;
    }

    public String getDrv_voter_id_img_path() {
        return drv_voter_id_img_path;
    }

    public void setDrv_voter_id_img_path(String drv_voter_id_img_path) {
        this.drv_voter_id_img_path = drv_voter_id_img_path;
    }

    public String getDrv_dob() {
        return drv_dob;
    }

    public void setDrv_dob(String drv_dob) {
        this.drv_dob = drv_dob;
    }

    public String getDrv_marital_status() {
        return drv_marital_status;
    }

    public void setDrv_marital_status(String drv_marital_status) {
        this.drv_marital_status = drv_marital_status;
    }

    public String getDrv_total_kms() {
        return drv_total_kms;
    }

    public void setDrv_total_kms(String drv_total_kms) {
        this.drv_total_kms = drv_total_kms;
    }

    public String getDrv_year_of_exp() {
        return drv_year_of_exp;
    }

    public void setDrv_year_of_exp(String drv_year_of_exp) {
        this.drv_year_of_exp = drv_year_of_exp;
    }

    public String getDrv_pan_no() {
        return drv_pan_no;
    }

    public void setDrv_pan_no(String drv_pan_no) {
        this.drv_pan_no = drv_pan_no;
    }

    public String getDrv_voter_id() {
        return drv_voter_id;
    }

    public void setDrv_voter_id(String drv_voter_id) {
        this.drv_voter_id = drv_voter_id;
    }

    public String getDrv_aadhaar_no() {
        return drv_aadhaar_no;
    }

    public void setDrv_aadhaar_no(String drv_aadhaar_no) {
        this.drv_aadhaar_no = drv_aadhaar_no;
    }

    /**
     * Overwrites all sixteen fields in one pass, so a key absent from the JSON clears an earlier
     * value to "" rather than keeping it. Afterwards no field is null, since optString with a
     * fallback returns a string and filterNullValue never returns null. E.g.
     * {"drv_name":"A","drv_phone":"null"} yields name "A", phone "" and every other field "".
     */
    public void setJSONToProfileModel(JSONObject object) {
        drv_name = object.optString("drv_name", "");
        drv_email = object.optString("drv_email", "");
        drv_country_code = filterNullValue(object.optString("drv_country_code", ""));
        drv_phone = filterNullValue(object.optString("drv_phone", ""));
        drv_frequent_cities = filterNullValue(object.optString("drv_frequent_cities", ""));
        drv_photo_path = filterNullValue(object.optString("drv_photo_path", ""));
        drv_aadhaar_img_path = filterNullValue(object.optString("drv_aadhaar_img_path", ""));
        drv_pan_img_path = filterNullValue(object.optString("drv_pan_img_path", ""));
        drv_voter_id_img_path = filterNullValue(object.optString("drv_voter_id_img_path", ""));
        drv_dob = filterNullValue(object.optString("drv_dob", ""));
        drv_marital_status = filterNullValue(object.optString("drv_marital_status", ""));
        drv_total_kms = filterNullValue(object.optString("drv_total_kms", ""));
        drv_year_of_exp = filterNullValue(object.optString("drv_year_of_exp", ""));
        drv_voter_id = filterNullValue(object.optString("drv_voter_id", ""));
        drv_aadhaar_no = filterNullValue(object.optString("drv_aadhaar_no", ""));
        drv_pan_no = filterNullValue(object.optString("drv_pan_no", ""));
    }

    /**
     * Returns "" for null, empty or any case of "null" such as "NULL", and returns other text
     * unchanged, e.g. "Pune" stays "Pune". Being public, it can be reused on values from other
     * sources.
     */
    public String filterNullValue(String text) {
        if (text == null || text.equalsIgnoreCase(null) || text.equalsIgnoreCase("") || text.equalsIgnoreCase("null"))
            text = "";

        return text;
    }
}
