/*
 * Carries a QR activation payload for Gson: the QR and agent ids as Integers, a location given as
 * latitude, longitude and name, and four contact strings. Callers set the fields through the
 * setters, and Gson writes each under its qr_ key. The class holds no logic and needs no order of
 * calls.
 */
package com.galrarel.lib.model.ops.qrcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRActivationRequest {
    @SerializedName("qr_id")
    @Expose
    private Integer qrId;
    /**
     * Boxed Doubles are written as JSON numbers, so setQrLocLat(1.5) yields "qr_loc_lat":1.5; left
     * null, the key is omitted by the default Gson.
     */
    @SerializedName("qr_loc_lat")
    @Expose
    private Double qrLocLat;
    @SerializedName("qr_loc_long")
    @Expose
    private Double qrLocLong;
    @SerializedName("qr_loc_name")
    @Expose
    private String qrLocName;
    /**
     * This is a boxed Integer, so an unset agent id is null and, under the default Gson, is left
     * out of the output rather than sent as 0.
     */
    @SerializedName("qr_agent_id")
    @Expose
    private Integer qrAgentId;
    @SerializedName("qr_contact_name")
    @Expose
    private String qrContactName;
    @SerializedName("qr_contact_number")
    @Expose
    private String qrContactNumber;
    @SerializedName("qr_contact_email")
    @Expose
    private String qrContactEmail;
    /**
     * The contact name, number, email and UPI are plain strings with no format check here.
     */
    @SerializedName("qr_contact_upi")
    @Expose
    private String qrContactUpi;

    public Integer getQrId() {
        return qrId;
    }

    public void setQrId(Integer qrId) {
        this.qrId = qrId;
    }

    public Double getQrLocLat() {
        return qrLocLat;
    }

    public void setQrLocLat(Double qrLocLat) {
        this.qrLocLat = qrLocLat;
    }

    public Double getQrLocLong() {
        return qrLocLong;
    }

    public void setQrLocLong(Double qrLocLong) {
        this.qrLocLong = qrLocLong;
    }

    public String getQrLocName() {
        return qrLocName;
    }

    public void setQrLocName(String qrLocName) {
        this.qrLocName = qrLocName;
    }

    public Integer getQrAgentId() {
        return qrAgentId;
    }

    public void setQrAgentId(Integer qrAgentId) {
        this.qrAgentId = qrAgentId;
    }

    public String getQrContactName() {
        return qrContactName;
    }

    public void setQrContactName(String qrContactName) {
        this.qrContactName = qrContactName;
    }

    public String getQrContactNumber() {
        return qrContactNumber;
    }

    public void setQrContactNumber(String qrContactNumber) {
        this.qrContactNumber = qrContactNumber;
    }

    public String getQrContactEmail() {
        return qrContactEmail;
    }

    public void setQrContactEmail(String qrContactEmail) {
        this.qrContactEmail = qrContactEmail;
    }

    public String getQrContactUpi() {
        return qrContactUpi;
    }

    public void setQrContactUpi(String qrContactUpi) {
        this.qrContactUpi = qrContactUpi;
    }
}
