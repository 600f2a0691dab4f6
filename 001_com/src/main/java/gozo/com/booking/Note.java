/*
 * Carries a note's text, its area and its validity window as plain fields. The setters store
 * values as given. Nothing here parses the dates or checks that the start comes before the end.
 */
package gozo.com.booking;

import java.io.Serializable;

/**
 * A destination note for a city or state area, valid between two dates and times.
 */
public class Note implements Serializable {
    private Integer areaId;
    private String areaName;
    private String note;
    /**
     * A free string; this class does not fix which values mean city or state.
     */
    private String noteAreaType;
    /**
     * Validity is split into four strings, a from date and time and a to date and time. To compare
     * a moment against the window, the caller must join each date with its time first, using a
     * format all four strings share.
     */
    private String validFromDate;
    private String validFromTime;
    private String validToDate;
    private String validToTime;

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteAreaType(String noteAreaType) {
        this.noteAreaType = noteAreaType;
    }

    public String getValidFromDate() {
        return validFromDate;
    }

    public void setValidFromDate(String validFromDate) {
        this.validFromDate = validFromDate;
    }

    public String getValidFromTime() {
        return validFromTime;
    }

    public void setValidFromTime(String validFromTime) {
        this.validFromTime = validFromTime;
    }

    public String getValidToDate() {
        return validToDate;
    }

    public void setValidToDate(String validToDate) {
        this.validToDate = validToDate;
    }

    public String getValidToTime() {
        return validToTime;
    }

    public void setValidToTime(String validToTime) {
        this.validToTime = validToTime;
    }
}
