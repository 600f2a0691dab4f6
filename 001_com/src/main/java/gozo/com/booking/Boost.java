/*
 * Plain Serializable holder. Each setter stores its value unchanged and each getter returns it,
 * with no validation, so any field may be null.
 */
package gozo.com.booking;

import java.io.Serializable;

/**
 * One cab photo (front, back, left or right) for cab verification or boost, with its booking and
 * checksum.
 */
public class Boost implements Serializable {
    /**
     * Only the path string is kept; this class never opens or checks the file.
     */
    private String imgPath;
    private String type;
    private String bookingId;
    private String cabNumber;
    /**
     * Declared as Integer, not int, so it is null until set; unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer sync_status;
    /**
     * Kept as a String, so its date format depends on whoever sets it.
     */
    private String imgTakenOn;
    /**
     * Stored as given; nothing here computes it from the image.
     */
    private String chkSum;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCabNumber() {
        return cabNumber;
    }

    public void setCabNumber(String cabNumber) {
        this.cabNumber = cabNumber;
    }

    public Integer getSync_status() {
        return sync_status;
    }

    public void setSync_status(Integer sync_status) {
        this.sync_status = sync_status;
    }

    public String getImgTakenOn() {
        return imgTakenOn;
    }

    public void setImgTakenOn(String imgTakenOn) {
        this.imgTakenOn = imgTakenOn;
    }

    public String getChkSum() {
        return chkSum;
    }

    public void setChkSum(String chkSum) {
        this.chkSum = chkSum;
    }
}
