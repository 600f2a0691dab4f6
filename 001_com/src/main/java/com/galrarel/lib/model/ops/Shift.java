/*
 * Holds a login confirmation date and time, two status codes, a logged-out type and a Location,
 * exposed through getters and setters with no logic between them. Because it is Serializable, Java
 * serialization also writes the Location field.
 */
package com.galrarel.lib.model.ops;

import gozo.com.place.Location;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the class shape, so adding a field
 * changes it.
 */
public class Shift implements Serializable {



    String loginConfirmDate;
    String loginConfirmTime;
    Integer status;
    Integer alertStatus;
    Location location;

    public Integer getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(Integer alertStatus) {
        this.alertStatus = alertStatus;
    }

    public Integer getLoggedOutType() {
        return loggedOutType;
    }

    public void setLoggedOutType(Integer loggedOutType) {
        this.loggedOutType = loggedOutType;
    }

    Integer loggedOutType;




    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }



    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLoginConfirmDate() {
        return loginConfirmDate;
    }

    public void setLoginConfirmDate(String loginConfirmDate) {
        this.loginConfirmDate = loginConfirmDate;
    }

    public String getLoginConfirmTime() {
        return loginConfirmTime;
    }

    public void setLoginConfirmTime(String loginConfirmTime) {
        this.loginConfirmTime = loginConfirmTime;
    }
}
