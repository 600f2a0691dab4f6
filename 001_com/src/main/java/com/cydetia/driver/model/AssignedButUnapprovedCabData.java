/*
 * Holds one record of cab, document and driver details as plain mutable state. Every field is
 * public and paired with a getter and setter that read or write it directly, with no checks or
 * conversion.
 */
package com.cydetia.driver.model;

public class AssignedButUnapprovedCabData {
    /**
     * These int fields and the other ints below start at 0 until set, and no range is enforced.
     */
    public int license;
    public int insurance;
    public int rc;
    public int photo;

    public int getCabDocType() {
        return cabDocType;
    }

    public void setCabDocType(int cabDocType) {
        this.cabDocType = cabDocType;
    }

    public int cabDocType;

    /**
     * String fields start as null, and their getters return null until a setter or a direct
     * assignment fills them.
     */
    public String getLicensestr() {
        return licensestr;
    }

    public void setLicensestr(String licensestr) {
        this.licensestr = licensestr;
    }

    public String licensestr;

    public String getPhotostr() {
        return photostr;
    }

    public void setPhotostr(String photostr) {
        this.photostr = photostr;
    }

    public String photostr;

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }


    public int getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(int entity_type) {
        this.entity_type = entity_type;
    }


    public int getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(int entity_id) {
        this.entity_id = entity_id;
    }

    public String getVhc_number() {
        return vhc_number;
    }

    public void setVhc_number(String vhc_number) {
        this.vhc_number = vhc_number;
    }

    public String getVht_model() {
        return vht_model;
    }

    public void setVht_model(String vht_model) {
        this.vht_model = vht_model;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    /**
     * Dates are kept as raw strings, and nothing here parses or checks their format.
     */
    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getVhc_insurance_exp_date() {
        return vhc_insurance_exp_date;
    }

    public void setVhc_insurance_exp_date(String vhc_insurance_exp_date) {
        this.vhc_insurance_exp_date = vhc_insurance_exp_date;
    }

    public String getVhc_reg_exp_date() {
        return vhc_reg_exp_date;
    }

    public void setVhc_reg_exp_date(String vhc_reg_exp_date) {
        this.vhc_reg_exp_date = vhc_reg_exp_date;
    }

    public String getDrv_lic_exp_date() {
        return drv_lic_exp_date;
    }

    public void setDrv_lic_exp_date(String drv_lic_exp_date) {
        this.drv_lic_exp_date = drv_lic_exp_date;
    }

    /**
     * These fields are declared after the accessors that use them, which is fine because field
     * order in a class does not matter to its methods.
     */
    public int entity_type;
    public int entity_id;
    public String vhc_number;
    public String vht_model;
    public String car_type;
    public String exp_date;
    public String vhc_insurance_exp_date;
    public String vhc_reg_exp_date;
    public String drv_lic_exp_date;

    /**
     * count is stored exactly as given and is not tied to any other field.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int count;

    /**
     * doc is a plain String that nothing else in the class reads or updates.
     */
    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String doc;

    /**
     * Direct field writes and these setters change the same storage, so either path alters what
     * the getters return.
     */
    public int getLicense() {
        return license;
    }

    public void setLicense(int license) {
        this.license = license;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
