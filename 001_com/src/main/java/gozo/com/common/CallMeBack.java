/*
 * Serializable record that bundles a description, a reference id, a Phone, queue values and
 * several follow-up fields. Callers fill it with setters and read it back with getters, with no
 * logic or checks in between. Two fields are also public, so they can be changed without going
 * through the accessors.
 */
package gozo.com.common;

import java.io.Serializable;

public class CallMeBack implements Serializable {
    private String desc;
    private String refId;
    private Phone phone;
    private Integer active;
    private String followupId;
    private Integer isfollowup;
    private Integer scqType;
    private String license;
    private Integer waitTime;
    private Integer queNo;
    /**
     * scq_id and scqId are two independent fields with their own accessor pairs; writing one never
     * updates the other, so a reader must use whichever one the writer set.
     */
    public Integer scq_id;
    private Integer scqId;
    private Boolean isNewFollowup;
    public String followupCode;


    public String getFollowupCode() {
        return followupCode;
    }

    public void setFollowupCode(String followupCode) {
        this.followupCode = followupCode;
    }

    /**
     * The accessors for isNewFollowup are named getNewFollowup and setNewFollowup, so bean-style
     * tools see the property as newFollowup.
     */
    public Boolean getNewFollowup() {
        return isNewFollowup;
    }

    public void setNewFollowup(Boolean newFollowup) {
        isNewFollowup = newFollowup;
    }

    public Integer getScq_id() {
        return scq_id;
    }

    public void setScq_id(Integer scq_id) {
        this.scq_id = scq_id;
    }

    public Integer getScqId() {
        return scqId;
    }

    public void setScqId(Integer scqId) {
        this.scqId = scqId;
    }

    public Integer getQueNo() {
        return queNo;
    }

    public void setQueNo(Integer queNo) {
        this.queNo = queNo;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Integer getScqType() {
        return scqType;
    }

    public void setScqType(Integer scqType) {
        this.scqType = scqType;
    }

    public Integer getIsfollowup() {
        return isfollowup;
    }

    public void setIsfollowup(Integer isfollowup) {
        this.isfollowup = isfollowup;
    }

    public String getFollowupId() {
        return followupId;
    }

    public void setFollowupId(String followupId) {
        this.followupId = followupId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    /**
     * refId is exposed as getRef_id and setRef_id, so the bean property name is ref_id while the
     * field is refId.
     */
    public String getRef_id() {
        return refId;
    }

    public void setRef_id(String ref_id) {
        this.refId = ref_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
