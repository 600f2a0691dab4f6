/*
 * Builds a follow-up request body for Gson. It holds when and by whom to follow up, the team, type
 * and person, the agent, customer, vendor and driver ids, free comments, and a related-booking
 * flag with its id. The caller fills the fields through setters, and Gson writes each under its
 * exact @SerializedName key. The class checks nothing, so keeping paired fields consistent, such
 * as followUpDate with followUpTime or isRelatedBooking with relatedBkgId, is up to the caller.
 */
package com.galrarel.lib.model.ops.scq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SRRequest {
    /**
     * Every numeric field is a boxed Integer, so any field not set remains null, and the default
     * Gson leaves its key out instead of sending 0.
     */
    @SerializedName("whenToFollowUp")
    @Expose
    private Integer whenToFollowUp;
    @SerializedName("followUpDate")
    @Expose
    private String followUpDate;
    @SerializedName("followUpTime")
    @Expose
    private String followUpTime;
    /**
     * The JSON key is spelled "followUpby" with a lowercase b; renaming the Java field changes
     * nothing on the wire, but changing this string changes what the receiver gets.
     */
    @SerializedName("followUpby")
    @Expose
    private Integer followUpby;
    @SerializedName("teamId")
    @Expose
    private Integer teamId;
    @SerializedName("gozenId")
    @Expose
    private Integer gozenId;
    @SerializedName("followUpType")
    @Expose
    private Integer followUpType;
    @SerializedName("followUpPerson")
    @Expose
    private String followUpPerson;
    @SerializedName("agentId")
    @Expose
    private Integer agentId;
    @SerializedName("customerId")
    @Expose
    private Integer customerId;
    @SerializedName("vendorId")
    @Expose
    private Integer vendorId;
    @SerializedName("driverId")
    @Expose
    private Integer driverId;
    /**
     * Comments are sent as a raw string, and Gson escapes quotes and control characters when it
     * writes the JSON.
     */
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Example: setIsRelatedBooking(1) with setRelatedBkgId("99") writes
     * "isRelatedBooking":1,"relatedBkgId":"99". The flag goes out as a number and the id as a
     * string, and nothing here ties one to the other.
     */
    @SerializedName("isRelatedBooking")
    @Expose
    private Integer isRelatedBooking;
    @SerializedName("relatedBkgId")
    @Expose
    private String relatedBkgId;

    public Integer getIsRelatedBooking() {
        return isRelatedBooking;
    }

    public void setIsRelatedBooking(Integer isRelatedBooking) {
        this.isRelatedBooking = isRelatedBooking;
    }

    public String getRelatedBkgId() {
        return relatedBkgId;
    }

    public void setRelatedBkgId(String relatedBkgId) {
        this.relatedBkgId = relatedBkgId;
    }

    public Integer getWhenToFollowUp() {
        return whenToFollowUp;
    }

    public void setWhenToFollowUp(Integer whenToFollowUp) {
        this.whenToFollowUp = whenToFollowUp;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public Integer getFollowUpby() {
        return followUpby;
    }

    public void setFollowUpby(Integer followUpby) {
        this.followUpby = followUpby;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getGozenId() {
        return gozenId;
    }

    public void setGozenId(Integer gozenId) {
        this.gozenId = gozenId;
    }

    public Integer getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(Integer followUpType) {
        this.followUpType = followUpType;
    }

    public String getFollowUpPerson() {
        return followUpPerson;
    }

    public void setFollowUpPerson(String followUpPerson) {
        this.followUpPerson = followUpPerson;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
