package com.cydetia.driver.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The notification history stored as JSON in the driver session.
 */
public class NotificationArrayListPojo implements Serializable {
    private ArrayList<NotificationDataModel> data;

    public ArrayList<NotificationDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<NotificationDataModel> data) {
        this.data = data;
    }
}
