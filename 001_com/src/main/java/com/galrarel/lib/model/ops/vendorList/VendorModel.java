/*
 * Turns one org.json JSONObject into a vendor record: setJsonToVModel copies keys into
 * package-private fields and reads vnd_cat_type as an int. Most strings pass through
 * filterNullValue, so null, empty or "null" text is stored as "". The ctt_user_type value then
 * picks whether the business-name or the personal-name fields are filled. Getters expose part of
 * the result and a few setters allow direct edits, while rating, vndState and zone are not read
 * from the JSON at all.
 */
package com.galrarel.lib.model.ops.vendorList;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing
 * fields breaks reading older serialized copies. JSONObject is only a parameter and is never
 * stored, so default serialization covers the String and int fields.
 */
public class VendorModel implements Serializable {

    /**
     * Filled from vnd_cat_type as an int; stays 0 until setJsonToVModel runs.
     */
    int is_dco;
    /**
     * rating, vndState and zone are not touched by setJsonToVModel; they hold values only after
     * their setters run.
     */
    String rating;

    public String getVndState() {
        return vndState;
    }

    public void setVndState(String vndState) {
        this.vndState = vndState;
    }

    String vndState;
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getZone() {

        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    String zone;

    /**
     * Null until setJsonToVModel sees ctt_user_type equal to "2"; a later call with another type
     * leaves the old value in place.
     */
    public String getVndBusinesstype() {
        return vndBusinesstype;
    }

    public String getVnd_driving_license_no() {
        return vnd_driving_license_no;
    }

    public void setVnd_driving_license_no(String vnd_driving_license_no) {
        this.vnd_driving_license_no = vnd_driving_license_no;
    }

    String vnd_driving_license_no;

    /**
     * Filled in the same type-"2" branch as vndBusinesstype, from business_name, which also feeds
     * vnd_company for every type.
     */
    public String getVndBusinessName() {
        return vndBusinessName;
    }

    String vndBusinesstype;
    String vndBusinessName;

    /**
     * Set from vnd_rel_tier without filterNullValue, so a value whose text is "null" is kept as
     * that text.
     */
    public String getVnd_rel_tier() {
        return vnd_rel_tier;
    }

    String vnd_rel_tier;

    public String getVndType() {
        return vndType;
    }

    String vndType;

    /**
     * Null unless ctt_user_type was "1"; the same applies to getVndLname.
     */
    public String getVndFname() {
        return vndFname;
    }

    String vndFname;

    public String getVndLname() {
        return vndLname;
    }

    String vndLname;

    public int getIs_dco() {
        return is_dco;
    }

    /**
     * These status and path getters have no setters. The values come only from setJsonToVModel,
     * which stores "" rather than null or "null" once it has run.
     */
    public String getVnd_voter_id_status() {
        return vnd_voter_id_status;
    }

    public String getVnd_aadhaar_status() {
        return vnd_aadhaar_status;
    }

    public String getVnd_voter_id_back_status() {
        return vnd_voter_id_back_status;
    }

    public String getVnd_aadhaar_back_status() {
        return vnd_aadhaar_back_status;
    }

    public String getVnd_firm_status() {
        return vnd_firm_status;
    }

    public String getVnd_licence_back_status() {
        return vnd_licence_back_status;
    }

    public String getVnd_licence_status() {
        return vnd_licence_status;
    }

    public String getVnd_pan_back_status() {
        return vnd_pan_back_status;
    }

    public String getVnd_pan_status() {
        return vnd_pan_status;
    }

    public String getVnd_photo_path() {
        return vnd_photo_path;
    }

    public String getVnd_aadhaar_path() {
        return vnd_aadhaar_path;
    }

    public String getVnd_pan_path() {
        return vnd_pan_path;
    }

    public String getVnd_voter_id_path() {
        return vnd_voter_id_path;
    }

    public String getVnd_licence_path() {
        return vnd_licence_path;
    }

    public String getVnd_voter_id_back_path() {
        return vnd_voter_id_back_path;
    }

    public String getVnd_aadhaar_back_path() {
        return vnd_aadhaar_back_path;
    }

    public String getVnd_pan_back_path() {
        return vnd_pan_back_path;
    }

    public String getVnd_licence_back_path() {
        return vnd_licence_back_path;
    }

    String vnd_photo_path;

    /**
     * Filled from the JSON key vnd_aadhaar_no; it has no accessor in this class.
     */
    String vnd_aadhar_id;

    String vnd_aadhaar_path;
    String vnd_aadhaar_back_path;

    String vnd_pan_back_path;

    String vnd_voter_id_path;
    String vnd_voter_id_back_path;
    String vnd_licence_path;
    String vnd_licence_back_path;

    String vnd_aadhaar_status;
    String vnd_aadhaar_back_status;
    String vnd_pan_status;
    String vnd_pan_back_status;
    String vnd_agreement_status;
    String vnd_licence_status;
    String vnd_licence_back_status;
    String vnd_firm_status;
    String vnd_pan_path;
    String vnd_voter_id_status;
    String vnd_voter_id_back_status;

    /**
     * vnd_id and vnd_name have setters as well as getters, but setJsonToVModel writes the fields
     * directly, so code added to these setters would not run during parsing.
     */
    public String getVnd_id() {
        return vnd_id;
    }

    public void setVnd_id(String vnd_id) {
        this.vnd_id = vnd_id;
    }

    public String getVnd_phone() {
        return vnd_phone;
    }

    public void setVnd_phone(String vnd_phone) {
        this.vnd_phone = vnd_phone;
    }

    public String getVnd_name() {
        return vnd_name;
    }

    public void setVnd_name(String vnd_name) {
        this.vnd_name = vnd_name;
    }

    String vnd_id;
    String vnd_phone;
    String vnd_name;
    String vndname;

    public String getVnd_email() {
        return vnd_email;
    }

    public void setVnd_email(String vnd_email) {
        this.vnd_email = vnd_email;
    }

    String vnd_email;
    public String getVnd_mark_vendor_count() {
        return vnd_mark_vendor_count;
    }

    public void setVnd_mark_vendor_count(String vnd_mark_vendor_count) {
        this.vnd_mark_vendor_count = vnd_mark_vendor_count;
    }

    String vnd_mark_vendor_count;
    public String getVnd_city() {
        return vnd_city;
    }

    public void setVnd_city(String vnd_city) {
        this.vnd_city = vnd_city;
    }

    String vnd_city;

    public String getVnd_create_date() {
        return vnd_create_date;
    }

    public void setVnd_create_date(String vnd_create_date) {
        this.vnd_create_date = vnd_create_date;
    }

    String vnd_create_date;

    public String getVnd_address() {
        return vnd_address;
    }

    /**
     * setJsonToVModel goes through this setter for vnd_owner, unlike the direct assignments it
     * uses for other fields; there is no getter for it in this class.
     */
    public void setVnd_owner(String vnd_owner) {
        this.vnd_owner = vnd_owner;
    }

    String vnd_owner;

    public String getVnd_firm_attach() {
        return vnd_firm_attach;
    }

    /**
     * The bank, firm, zone, fleet count and rate, login and notes fields below have no accessors
     * in this class. setJsonToVModel fills them, and only classes in the same package can read
     * them directly.
     */
    String vnd_address;
    String vnd_company;
    String vnd_bank_name;
    String vnd_bank_branch;
    String vnd_bank_account_no;
    String vnd_bank_ifsc;
    String vnd_account_type;
    String vnd_beneficiary_name;
    String vnd_firm_attach;
    String vnd_firm_type;

    String vnd_alt_contact_number;

    String vnd_firm_pan;
    String vnd_firm_ccin;
    String vnd_accepted_zone;
    String vnd_home_zone;
    String vnd_booking_type;
    String vnd_sedan_count;
    String vnd_compact_count;
    String vnd_suv_count;
    String vnd_sedan_rate;
    String vnd_compact_rate;
    String vnd_suv_rate;
    String vnd_username;
    String vnd_password;
    String vnd_notes;
    String vnd_incorporation_year;

    String vnd_pan_id;

    String vnd_voter_id;

    /**
     * Overwrites every field it reads except vndBusinesstype, vndBusinessName, vndFname and
     * vndLname, which change only in the matching ctt_user_type branch. Calling it twice with
     * different types can therefore leave names from the first call alongside business fields from
     * the second. The object is not cleared first. A null jsonObject makes the first optString
     * call throw NullPointerException.
     */
    public void setJsonToVModel(JSONObject jsonObject)
    {
        // optString with a "" default gives "" for a missing key. These two values skip
        // filterNullValue, so a value whose text is "null" is stored as that text.
        vnd_id = jsonObject.optString("vnd_id","");
        vnd_name = jsonObject.optString("vnd_name","");
        // From here through vnd_license_no, every string passes through filterNullValue, so these
        // fields never hold null or the text "null".
        vnd_phone = filterNullValue(jsonObject.optString("vnd_phone",""));
        vnd_email = filterNullValue(jsonObject.optString("vnd_email",""));
        vnd_username = filterNullValue(jsonObject.optString("vnd_username",""));
        // The JSON key is vnd_password1, not vnd_password. A mismatch on either side goes
        // unnoticed, since optString just returns "" for a missing key.
        vnd_password = filterNullValue(jsonObject.optString("vnd_password1",""));
        vnd_alt_contact_number = filterNullValue(jsonObject.optString("vnd_alt_contact_number",""));
        vnd_address = filterNullValue(jsonObject.optString("vnd_address",""));
        vnd_incorporation_year = filterNullValue(jsonObject.optString("vnd_incorporation_year",""));
        // vnd_company comes from business_name for every vendor type, so it is filled even when
        // vndBusinessName is not.
        vnd_company = filterNullValue(jsonObject.optString("business_name",""));
        setVnd_owner(filterNullValue(jsonObject.optString("vnd_owner","")));
        vnd_firm_type = filterNullValue(jsonObject.optString("vnd_firm_type",""));
        vnd_firm_pan =filterNullValue(jsonObject.optString("vnd_firm_pan",""));
        vnd_firm_ccin =filterNullValue(jsonObject.optString("vnd_firm_ccin",""));
        vnd_accepted_zone = filterNullValue(jsonObject.optString("vnd_accepted_zone",""));
        vnd_home_zone = filterNullValue(jsonObject.optString("vnd_home_zone",""));
        vnd_booking_type =filterNullValue(jsonObject.optString("vnd_booking_type",""));
        vnd_notes = filterNullValue(jsonObject.optString("vnd_notes",""));
        vnd_sedan_count =filterNullValue(jsonObject.optString("vnd_sedan_count",""));
        vnd_compact_count =filterNullValue(jsonObject.optString("vnd_compact_count",""));
        vnd_suv_count =filterNullValue(jsonObject.optString("vnd_suv_count",""));
        vnd_sedan_rate = filterNullValue(jsonObject.optString("vnd_sedan_rate",""));
        vnd_compact_rate =filterNullValue(jsonObject.optString("vnd_compact_rate",""));
        vnd_suv_rate =filterNullValue(jsonObject.optString("vnd_suv_rate",""));
        vnd_bank_name =filterNullValue(jsonObject.optString("vnd_bank_name",""));
        vnd_bank_branch =filterNullValue(jsonObject.optString("vnd_bank_branch",""));
        vnd_bank_account_no =filterNullValue(jsonObject.optString("vnd_bank_account_no",""));
        vnd_bank_ifsc =filterNullValue(jsonObject.optString("vnd_bank_ifsc",""));
        vnd_account_type = filterNullValue(jsonObject.optString("vnd_account_type",""));
        vnd_beneficiary_name =filterNullValue(jsonObject.optString("vnd_beneficiary_name",""));
        vnd_firm_attach =filterNullValue(jsonObject.optString("vnd_firm_attach",""));
        vnd_photo_path =filterNullValue(jsonObject.optString("vnd_photo_path",""));
        vnd_aadhaar_path =filterNullValue( jsonObject.optString("vnd_aadhaar_path",""));
        vnd_aadhaar_back_path =filterNullValue(jsonObject.optString("vnd_aadhaar_back_path",""));
        vnd_pan_path =filterNullValue( jsonObject.optString("vnd_pan_path",""));
        vnd_pan_back_path =filterNullValue( jsonObject.optString("vnd_pan_back_path",""));
        vnd_voter_id_path =filterNullValue(jsonObject.optString("vnd_voter_id_path",""));
        vnd_voter_id_back_path =filterNullValue(jsonObject.optString("vnd_voter_id_back_path",""));
        vnd_licence_path =filterNullValue(jsonObject.optString("vnd_licence_path",""));
        vnd_licence_back_path =filterNullValue(jsonObject.optString("vnd_licence_back_path",""));
        vnd_voter_id_status =filterNullValue( jsonObject.optString("vnd_voter_id_status",""));
        vnd_voter_id_back_status =filterNullValue( jsonObject.optString("vnd_voter_id_back_status",""));
        vnd_aadhaar_status =filterNullValue(jsonObject.optString("vnd_aadhaar_status",""));
        vnd_aadhaar_back_status =filterNullValue(jsonObject.optString("vnd_aadhaar_back_status",""));
        vnd_aadhaar_status =filterNullValue(jsonObject.optString("vnd_aadhaar_status",""));
        vnd_pan_status =filterNullValue(jsonObject.optString("vnd_pan_status",""));
        vnd_pan_back_status =filterNullValue(jsonObject.optString("vnd_pan_back_status",""));
        vnd_agreement_status =filterNullValue(jsonObject.optString("vnd_agreement_status",""));
        vnd_licence_status =filterNullValue( jsonObject.optString("vnd_licence_status",""));
        vnd_licence_back_status =filterNullValue(jsonObject.optString("vnd_licence_back_status",""));
        vnd_firm_status =filterNullValue( jsonObject.optString("vnd_firm_status",""));
        // Field and key names differ here: vnd_voter_no, vnd_aadhaar_no, vnd_pan_no and
        // vnd_license_no feed vnd_voter_id, vnd_aadhar_id, vnd_pan_id and vnd_driving_license_no.
        vnd_voter_id =filterNullValue( jsonObject.optString("vnd_voter_no",""));
        vnd_aadhar_id =filterNullValue( jsonObject.optString("vnd_aadhaar_no",""));
        vnd_pan_id =filterNullValue(jsonObject.optString("vnd_pan_no","")) ;
        vnd_driving_license_no =filterNullValue(jsonObject.optString("vnd_license_no","")) ;
        // vnd_cat_type should hold an integer. An absent key or a value that is not a number
        // gives 0.
        is_dco = jsonObject.optInt("vnd_cat_type");
        // optString without a default returns "" for a missing key, and these values are not
        // passed through filterNullValue.
        vnd_rel_tier = jsonObject.optString("vnd_rel_tier");
        vndType = jsonObject.optString("ctt_user_type");
        // vndType is never null after optString, so equals cannot throw. A type of "2" fills the
        // business fields, "1" fills the personal names, and any other value, including "", fills
        // neither.
        if (vndType.equals("2")){
            vndBusinesstype = jsonObject.optString("business_type");
            vndBusinessName = jsonObject.optString("business_name");
        }
        else if (vndType.equals("1")){
            vndFname = jsonObject.optString("first_name");
            vndLname = jsonObject.optString("last_name");
        }

    }
    /**
     * Public and static so other code can normalise strings the same way; the result is never
     * null.
     */
    public static String filterNullValue(String input){
        // input == null is tested first, so the calls after it never run on null. The rest compare
        // ignoring case only: "null", "NULL" and "" map to "", but "null " with a trailing space
        // does not.
        if (input == null || input.equalsIgnoreCase(null) || input.equalsIgnoreCase("") || input.equalsIgnoreCase("null") ){
            return "";
        }
        // Any other text, including whitespace-only strings such as " ", is returned unchanged.
        return input;
    }
}
