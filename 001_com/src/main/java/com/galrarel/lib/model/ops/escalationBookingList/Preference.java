/*
 * Models one level read from JSON by Gson: an integer level, three date-and-time string pairs for
 * the first, last and completion activity, a list of Team objects and one AssignedUser. Gson fills
 * the fields by their @SerializedName keys. The getters and setters only read and replace them.
 * Nothing here parses the dates or times or links each pair together.
 */
package com.galrarel.lib.model.ops.escalationBookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Preference {

    @SerializedName("level")
    @Expose
    private Integer level;
    /**
     * Date and time arrive as separate strings, and combining a pair such as activityFirstDate
     * with activityFirstTime into one instant is left to the caller.
     */
    @SerializedName("activityFirstDate")
    @Expose
    private String activityFirstDate;
    @SerializedName("activityFirstTime")
    @Expose
    private String activityFirstTime;
    @SerializedName("activityLastDate")
    @Expose
    private String activityLastDate;
    @SerializedName("activityLastTime")
    @Expose
    private String activityLastTime;
    @SerializedName("activityCompletionDate")
    @Expose
    private String activityCompletionDate;
    @SerializedName("activityCompletionTime")
    @Expose
    private String activityCompletionTime;
    /**
     * This starts null and stays null when "teamList" is missing from the JSON, so callers must
     * check it before iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("teamList")
    @Expose
    private List<Team> teamList = null;
    @SerializedName("assignedUser")
    @Expose
    private AssignedUser assignedUser;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getActivityFirstDate() {
        return activityFirstDate;
    }

    public void setActivityFirstDate(String activityFirstDate) {
        this.activityFirstDate = activityFirstDate;
    }

    public String getActivityFirstTime() {
        return activityFirstTime;
    }

    public void setActivityFirstTime(String activityFirstTime) {
        this.activityFirstTime = activityFirstTime;
    }

    public String getActivityLastDate() {
        return activityLastDate;
    }

    public void setActivityLastDate(String activityLastDate) {
        this.activityLastDate = activityLastDate;
    }

    public String getActivityLastTime() {
        return activityLastTime;
    }

    public void setActivityLastTime(String activityLastTime) {
        this.activityLastTime = activityLastTime;
    }

    public String getActivityCompletionDate() {
        return activityCompletionDate;
    }

    public void setActivityCompletionDate(String activityCompletionDate) {
        this.activityCompletionDate = activityCompletionDate;
    }

    public String getActivityCompletionTime() {
        return activityCompletionTime;
    }

    public void setActivityCompletionTime(String activityCompletionTime) {
        this.activityCompletionTime = activityCompletionTime;
    }

    public List<Team> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<Team> teamList) {
        this.teamList = teamList;
    }

    public AssignedUser getAssignedUser() {
        return assignedUser;
    }

    public void setAssignedUser(AssignedUser assignedUser) {
        this.assignedUser = assignedUser;
    }
}
