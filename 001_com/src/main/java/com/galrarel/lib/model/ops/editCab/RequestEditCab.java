/*
 * Holds fourteen String fields that Gson maps to and from JSON under vhc_ keys. Each field has a
 * plain getter and setter with no validation or conversion. A caller fills the setters and hands
 * the object to Gson, which writes each field under its @SerializedName key. The class keeps no
 * other state and needs no particular order of calls.
 */
package com.galrarel.lib.model.ops.editCab;

import com.google.gson.annotations.SerializedName;

public class RequestEditCab {
    @SerializedName("vhc_color")
    private String mVhcColor;
    /**
     * Dates are kept as raw strings and never parsed here, so the caller must format them as the
     * receiving side expects.
     */
    @SerializedName("vhc_commercial_exp_date")
    private String mVhcCommercialExpDate;
    @SerializedName("vhc_dop")
    private String mVhcDop;
    @SerializedName("vhc_fitness_cert_end_date")
    private String mVhcFitnessCertEndDate;
    @SerializedName("vhc_id")
    private String mVhcId;
    @SerializedName("vhc_insurance_exp_date")
    private String mVhcInsuranceExpDate;
    /**
     * The attached and commercial flags are Strings too, so a value set as "1" is written as the
     * quoted JSON string "1", not as a number or boolean.
     */
    @SerializedName("vhc_is_attached")
    private String mVhcIsAttached;
    @SerializedName("vhc_is_commercial")
    private String mVhcIsCommercial;
    @SerializedName("vhc_number")
    private String mVhcNumber;
    @SerializedName("vhc_pollution_exp_date")
    private String mVhcPollutionExpDate;
    @SerializedName("vhc_reg_exp_date")
    private String mVhcRegExpDate;
    @SerializedName("vhc_tax_exp_date")
    private String mVhcTaxExpDate;
    @SerializedName("vhc_vendor_id")
    private String mVhcVendorId;
    /**
     * Example: setVhcYear("2015") yields "vhc_year":"2015". A field left unset stays null, and the
     * default Gson omits it, so the receiver sees the key missing rather than null.
     */
    @SerializedName("vhc_year")
    private String mVhcYear;

    public String getVhcColor() {
        return mVhcColor;
    }

    public void setVhcColor(String vhcColor) {
        mVhcColor = vhcColor;
    }

    public String getVhcCommercialExpDate() {
        return mVhcCommercialExpDate;
    }

    public void setVhcCommercialExpDate(String vhcCommercialExpDate) {
        mVhcCommercialExpDate = vhcCommercialExpDate;
    }

    public String getVhcDop() {
        return mVhcDop;
    }

    public void setVhcDop(String vhcDop) {
        mVhcDop = vhcDop;
    }

    public String getVhcFitnessCertEndDate() {
        return mVhcFitnessCertEndDate;
    }

    public void setVhcFitnessCertEndDate(String vhcFitnessCertEndDate) {
        mVhcFitnessCertEndDate = vhcFitnessCertEndDate;
    }

    public String getVhcId() {
        return mVhcId;
    }

    public void setVhcId(String vhcId) {
        mVhcId = vhcId;
    }

    public String getVhcInsuranceExpDate() {
        return mVhcInsuranceExpDate;
    }

    public void setVhcInsuranceExpDate(String vhcInsuranceExpDate) {
        mVhcInsuranceExpDate = vhcInsuranceExpDate;
    }

    public String getVhcIsAttached() {
        return mVhcIsAttached;
    }

    public void setVhcIsAttached(String vhcIsAttached) {
        mVhcIsAttached = vhcIsAttached;
    }

    public String getVhcIsCommercial() {
        return mVhcIsCommercial;
    }

    public void setVhcIsCommercial(String vhcIsCommercial) {
        mVhcIsCommercial = vhcIsCommercial;
    }

    public String getVhcNumber() {
        return mVhcNumber;
    }

    public void setVhcNumber(String vhcNumber) {
        mVhcNumber = vhcNumber;
    }

    public String getVhcPollutionExpDate() {
        return mVhcPollutionExpDate;
    }

    public void setVhcPollutionExpDate(String vhcPollutionExpDate) {
        mVhcPollutionExpDate = vhcPollutionExpDate;
    }

    public String getVhcRegExpDate() {
        return mVhcRegExpDate;
    }

    public void setVhcRegExpDate(String vhcRegExpDate) {
        mVhcRegExpDate = vhcRegExpDate;
    }

    public String getVhcTaxExpDate() {
        return mVhcTaxExpDate;
    }

    public void setVhcTaxExpDate(String vhcTaxExpDate) {
        mVhcTaxExpDate = vhcTaxExpDate;
    }

    public String getVhcVendorId() {
        return mVhcVendorId;
    }

    public void setVhcVendorId(String vhcVendorId) {
        mVhcVendorId = vhcVendorId;
    }

    public String getVhcYear() {
        return mVhcYear;
    }

    public void setVhcYear(String vhcYear) {
        mVhcYear = vhcYear;
    }
}
