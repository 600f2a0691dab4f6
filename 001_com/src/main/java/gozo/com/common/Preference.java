/*
 * Serializable bundle of an assigned Person, a level, a team list and six date or time values
 * stored as Strings, exposed through getters and setters. The dates and times are never parsed
 * here, so their format is whatever the caller supplied.
 */
package gozo.com.common;

import java.io.Serializable;
import java.util.ArrayList;

public class Preference implements Serializable {
    Person assignedUser;
    /**
     * level is a primitive int, so it is 0 until set, while the other fields default to null.
     */
    int level;
    String activityFirstDate;
    String activityFirtstTime;
    String activityLastDate;
    String activityLastTime;
    String activityCompletionDate;
    String activityCompletionTime;

    /**
     * getTeamList hands out this same list and setTeamLists stores the caller's list, so changes
     * made through either reference show up in this object.
     */
    ArrayList<Person> teamList = null;

    public Person getAssignedUser() {
        return assignedUser;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAssignedUser(Person assignedUser) {
        this.assignedUser = assignedUser;
    }

    public ArrayList<Person> getTeamList() {
        return teamList;
    }

    /**
     * The setter is named setTeamLists while the getter is getTeamList, so bean introspection sees
     * teamList as read-only and teamLists as a separate write-only property.
     */
    public void setTeamLists(ArrayList<Person> teamList) {
        this.teamList = teamList;
    }

    public String getActivityFirstDate() {
        return activityFirstDate;
    }

    public void setActivityFirstDate(String activityFirstDate) {
        this.activityFirstDate = activityFirstDate;
    }

    public String getActivityFirtstTime() {
        return activityFirtstTime;
    }

    public void setActivityFirtstTime(String activityFirtstTime) {
        this.activityFirtstTime = activityFirtstTime;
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
}
