/*
 * Serializable holder of one notification's title, text, image link, date text and time in
 * milliseconds. Each field is null until its setter runs.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * One received push notification, as kept in the notification history.
 */
public class NotificationDataModel implements Serializable {
    private String title;
    private String message;
    private String imgURL;
    /**
     * dateString has a setter but no getter, so it leaves this class only when the whole object is
     * serialized.
     */
    private String dateString;
    /**
     * Boxed Long, so an entry with no time set gives null, and sorting or comparing by it must
     * handle that.
     */
    private Long timeMilliseconds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Long getTimeMilliseconds() {
        return timeMilliseconds;
    }

    public void setTimeMilliseconds(Long timeMilliseconds) {
        this.timeMilliseconds = timeMilliseconds;
    }
}
