package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * One important message shown on the first page after login.
 */
public class Message implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
