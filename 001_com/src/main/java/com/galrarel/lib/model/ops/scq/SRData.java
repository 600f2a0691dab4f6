/*
 * Gson fills this from JSON with an integer id and wait time, plus a queue number and a code kept
 * as strings.
 */
package com.galrarel.lib.model.ops.scq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SRData {
    @SerializedName("followupId")
    @Expose
    private Integer followupId;
    /**
     * queNo is kept as a String, so its text is returned exactly as received, with any leading
     * zeros intact.
     */
    @SerializedName("queNo")
    @Expose
    private String queNo;
    @SerializedName("followupCode")
    @Expose
    private String followupCode;
    /**
     * This is a boxed Integer, so a missing "waitTime" key leaves it null; no unit or conversion
     * is applied here.
     */
    @SerializedName("waitTime")
    @Expose
    private Integer waitTime;

    public Integer getFollowupId() {
        return followupId;
    }

    public void setFollowupId(Integer followupId) {
        this.followupId = followupId;
    }

    public String getQueNo() {
        return queNo;
    }

    public void setQueNo(String queNo) {
        this.queNo = queNo;
    }

    public String getFollowupCode() {
        return followupCode;
    }

    public void setFollowupCode(String followupCode) {
        this.followupCode = followupCode;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
}
