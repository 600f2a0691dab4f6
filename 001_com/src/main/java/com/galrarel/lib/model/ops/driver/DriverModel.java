/*
 * Holds one driver's record: identity, contact and city fields, a vendor link, document image
 * paths and a status string per document side, all strings except an int row. Values arrive
 * through setters, through the five-argument constructor, or through setJsonToDrvModel, which
 * copies twenty keys, including drv_id and vnd_id, out of a JSONObject and leaves the other fields
 * as they were. Every field is a String or an int, so an instance can be written whole with Java
 * serialization.
 */
package com.galrarel.lib.model.ops.driver;

import java.io.Serializable;

import org.json.JSONObject;

public class DriverModel implements Serializable {
    /**
     * id, name, phone and email are distinct from drv_id, drv_name, drv_phone and drv_email: the
     * five-argument constructor fills only the first group and setJsonToDrvModel sets only drv_id,
     * so code reading one group will not see values stored in the other.
     */
    String id;
    String name;
    String phone;
    String email;
    String ctt_voter_no;
    String join_date;
    /**
     * The only non-String field; it stays 0 unless the five-argument constructor or setRow assigns
     * it.
     */
    int row;
    String drv_city;
    String drv_lic_number;
    String verify_check;
    String drv_name;
    String drv_vnd_names;
    String drv_id;
    String drv_phone;
    /**
     * Held as text, not a number; the constructor and its accessors pass it through unchanged.
     */
    String drv_mark_driver_count;
    //picture address url
    String drv_voter_id_img_path;
    /**
     * Each image path has a second field ending in 2, filled from its own JSON key; the police
     * certificate alone has a single path.
     */
    String drv_voter_id_img_path2;
    String drv_aadhaar_img_path;
    String drv_aadhaar_img_path2;
    String drv_licence_path;
    String drv_licence_path2;
    String drv_pan_img_path;
    String drv_pan_img_path2;
    String drv_police_certificate;
    /**
     * Status fields are plain strings copied from the JSON; nothing here checks or maps their
     * values, so callers compare against whatever text the JSON held.
     */
    String drv_pan_back_status;
    String drv_pan_status;
    String drv_police_certificate_status;
    String drv_voter_back_id_status;
    String drv_voter_id_status;
    String drv_licence_back_status;
    String drv_licence_status;
    String drv_aadhaar_back_status;

    public String getVnd_id() {
        return vnd_id;
    }

    public void setVnd_id(String vnd_id) {
        this.vnd_id = vnd_id;
    }

    /**
     * Declared after the accessors above, which makes no difference in Java; both
     * drv_aadhaar_status and vnd_id are filled by setJsonToDrvModel.
     */
    String drv_aadhaar_status;
    String vnd_id;

    public String getDrv_phone() {
        return drv_phone;
    }

    public void setDrv_phone(String drv_phone) {
        this.drv_phone = drv_phone;
    }

    public String getDrv_email() {
        return drv_email;
    }

    public void setDrv_email(String drv_email) {
        this.drv_email = drv_email;
    }

    public String getCtt_voter_no() {
        return ctt_voter_no;
    }

    public void setCtt_voter_no(String ctt_voter_no) {
        this.ctt_voter_no = ctt_voter_no;
    }


    public String getDrv_created() {
        return drv_created;
    }

    public void setDrv_created(String drv_created) {
        this.drv_created = drv_created;
    }

    /**
     * drv_email and drv_created are set only through their setters; the JSON import does not touch
     * them.
     */
    String drv_email;
    String drv_created;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Leaves every String null and row at 0; pair it with setJsonToDrvModel or the setters to
     * populate the record.
     */
    public DriverModel() {
    }

    /**
     * Fills only row, id, name, phone and the mark count; every other drv_ field, document path
     * and status stays null.
     */
    public DriverModel(int row, String id, String name, String phone, String drv_mark_driver_count) {
        this.row = row;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.drv_mark_driver_count=drv_mark_driver_count;
    }

    public String getDrv_mark_driver_count() {
        return drv_mark_driver_count;
    }

    public void setDrv_mark_driver_count(String drv_mark_driver_count) {
        this.drv_mark_driver_count = drv_mark_driver_count;
    }

    /**
     * getDrv_vnd_names/setDrv_vnd_names and getdrv_vnd_names/setdrv_vnd_names read and write the
     * same field, so either pair sees the other's changes.
     */
    public String getDrv_vnd_names() {
        return drv_vnd_names;
    }

    public void setDrv_vnd_names(String drv_vnd_names) {
        this.drv_vnd_names = drv_vnd_names;
    }

    public void setDrv_id(String drv_id) {
        this.drv_id = drv_id;
    }

    public void setDrv_voter_id_img_path(String drv_voter_id_img_path) {
        this.drv_voter_id_img_path = drv_voter_id_img_path;
    }

    public void setDrv_voter_id_img_path2(String drv_voter_id_img_path2) {
        this.drv_voter_id_img_path2 = drv_voter_id_img_path2;
    }

    public void setDrv_aadhaar_img_path(String drv_aadhaar_img_path) {
        this.drv_aadhaar_img_path = drv_aadhaar_img_path;
    }

    public void setDrv_aadhaar_img_path2(String drv_aadhaar_img_path2) {
        this.drv_aadhaar_img_path2 = drv_aadhaar_img_path2;
    }

    public void setDrv_licence_path(String drv_licence_path) {
        this.drv_licence_path = drv_licence_path;
    }

    public void setDrv_licence_path2(String drv_licence_path2) {
        this.drv_licence_path2 = drv_licence_path2;
    }

    public void setDrv_pan_img_path(String drv_pan_img_path) {
        this.drv_pan_img_path = drv_pan_img_path;
    }

    public void setDrv_pan_img_path2(String drv_pan_img_path2) {
        this.drv_pan_img_path2 = drv_pan_img_path2;
    }

    public void setDrv_police_certificate(String drv_police_certificate) {
        this.drv_police_certificate = drv_police_certificate;
    }

    public void setDrv_pan_back_status(String drv_pan_back_status) {
        this.drv_pan_back_status = drv_pan_back_status;
    }

    public void setDrv_pan_status(String drv_pan_status) {
        this.drv_pan_status = drv_pan_status;
    }

    public void setDrv_voter_back_id_status(String drv_voter_back_id_status) {
        this.drv_voter_back_id_status = drv_voter_back_id_status;
    }

    public void setDrv_voter_id_status(String drv_voter_id_status) {
        this.drv_voter_id_status = drv_voter_id_status;
    }

    public void setDrv_police_certificate_status(String drv_police_certificate_status) {
        this.drv_police_certificate_status = drv_police_certificate_status;
    }

    public void setDrv_licence_back_status(String drv_licence_back_status) {
        this.drv_licence_back_status = drv_licence_back_status;
    }

    public void setDrv_licence_status(String drv_licence_status) {
        this.drv_licence_status = drv_licence_status;
    }

    public void setDrv_aadhaar_back_status(String drv_aadhaar_back_status) {
        this.drv_aadhaar_back_status = drv_aadhaar_back_status;
    }

    public void setDrv_aadhaar_status(String drv_aadhaar_status) {
        this.drv_aadhaar_status = drv_aadhaar_status;
    }

    public String getDrv_name() {
        return drv_name;
    }

    public void setDrv_name(String drv_name) {
        this.drv_name = drv_name;
    }

    public String getDrv_lic_number() {
        return drv_lic_number;
    }

    public void setDrv_lic_number(String drv_lic_number) {
        this.drv_lic_number = drv_lic_number;
    }




    public String getdrv_vnd_names() {
        return drv_vnd_names;
    }

    public void setdrv_vnd_names(String drv_vnd_names) {
        this.drv_vnd_names = drv_vnd_names;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJoin_date() {
        return join_date;
    }

    public void setJoin_date(String join_date) {
        this.join_date = join_date;
    }

    public String getDrv_city() {
        return drv_city;
    }

    public void setDrv_city(String drv_city) {
        this.drv_city = drv_city;
    }

    public String getVerify_check() {
        return verify_check;
    }

    public void setVerify_check(String verify_check) {
        this.verify_check = verify_check;
    }

    public String getDrv_id() {
        return drv_id;
    }

    public String getDrv_voter_id_img_path() {
        return drv_voter_id_img_path;
    }

    public String getDrv_voter_id_img_path2() {
        return drv_voter_id_img_path2;
    }

    public String getDrv_aadhaar_img_path() {
        return drv_aadhaar_img_path;
    }

    public String getDrv_aadhaar_img_path2() {
        return drv_aadhaar_img_path2;
    }

    public String getDrv_licence_path() {
        return drv_licence_path;
    }

    public String getDrv_licence_path2() {
        return drv_licence_path2;
    }

    public String getDrv_pan_img_path() {
        return drv_pan_img_path;
    }

    public String getDrv_pan_img_path2() {
        return drv_pan_img_path2;
    }

    public String getDrv_police_certificate() {
        return drv_police_certificate;
    }

    public String getDrv_pan_back_status() {
        return drv_pan_back_status;
    }

    public String getDrv_pan_status() {
        return drv_pan_status;
    }

    public String getDrv_voter_back_id_status() {
        return drv_voter_back_id_status;
    }

    public String getDrv_voter_id_status() {
        return drv_voter_id_status;
    }

    public String getDrv_police_certificate_status() {
        return drv_police_certificate_status;
    }

    public String getDrv_licence_back_status() {
        return drv_licence_back_status;
    }

    public String getDrv_licence_status() {
        return drv_licence_status;
    }

    public String getDrv_aadhaar_back_status() {
        return drv_aadhaar_back_status;
    }

    public String getDrv_aadhaar_status() {
        return drv_aadhaar_status;
    }

    /**
     * Overwrites twenty fields from the given object, one optString call per key, with each
     * field's own name as its key. A missing key sets the field to an empty string instead of
     * keeping its old value, so calling this with a partial object clears the absent entries; a
     * null jsonObject throws NullPointerException on the first call. Fields outside these twenty,
     * such as name, phone and row, keep their current values.
     */
    public void setJsonToDrvModel(JSONObject jsonObject){

        // Example: for an object holding only drv_id with the string "7", drv_id becomes "7" and
        // the other nineteen fields become empty strings.
        this.drv_id= jsonObject.optString("drv_id", "");
        this.vnd_id= jsonObject.optString("vnd_id", "");
        this.drv_voter_id_img_path= jsonObject.optString("drv_voter_id_img_path", "");
        this.drv_voter_id_img_path2= jsonObject.optString("drv_voter_id_img_path2", "");
        this.drv_aadhaar_img_path= jsonObject.optString("drv_aadhaar_img_path", "");
        this.drv_aadhaar_img_path2= jsonObject.optString("drv_aadhaar_img_path2", "");
        this.drv_pan_img_path= jsonObject.optString("drv_pan_img_path", "");
        this.drv_pan_img_path2= jsonObject.optString("drv_pan_img_path2", "");
        this.drv_licence_path= jsonObject.optString("drv_licence_path", "");
        this.drv_licence_path2= jsonObject.optString("drv_licence_path2", "");
        this.drv_voter_id_status= jsonObject.optString("drv_voter_id_status", "");
        this.drv_voter_back_id_status= jsonObject.optString("drv_voter_back_id_status", "");
        this.drv_aadhaar_status= jsonObject.optString("drv_aadhaar_status", "");
        this.drv_aadhaar_back_status= jsonObject.optString("drv_aadhaar_back_status", "");
        this.drv_licence_status= jsonObject.optString("drv_licence_status", "");
        this.drv_licence_back_status= jsonObject.optString("drv_licence_back_status", "");
        this.drv_pan_status= jsonObject.optString("drv_pan_status", "");
        this.drv_pan_back_status= jsonObject.optString("drv_pan_back_status", "");
        this.drv_police_certificate_status= jsonObject.optString("drv_police_certificate_status", "");
        // Read last, and unlike the voter, Aadhaar, licence and PAN documents it has no second
        // path and no back status.
        this.drv_police_certificate= jsonObject.optString("drv_police_certificate", "");

    }

}
