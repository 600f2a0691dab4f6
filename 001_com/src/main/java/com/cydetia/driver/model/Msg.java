/*
 * Serializable record of one trip comment. It holds the text, author and date that CommentsAdapter
 * shows, the booking, driver and position the comment belongs to, and its sync state. Every field
 * is set one by one through setters, with no constructor, so each is null until set.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * One trip comment, kept in the trip_comment table until the server has it (server_sync 1).
 */
public class Msg implements Serializable {
    private String msg;
    private String msgBy;
    private String msgDate;
    /**
     * The id fields are kept as strings, not numbers.
     */
    private String msg_bkg_id;
    private String msg_bcb_id;
    private String msg_driver_id;
    /**
     * Latitude and longitude are strings and must be parsed before any arithmetic.
     */
    private String msg_lat;
    private String msg_long;
    /**
     * Boxed, so a comment never marked has server_sync null rather than zero, and unboxing it
     * unchecked throws.
     */
    private Integer server_sync;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgBy() {
        return msgBy;
    }

    public void setMsgBy(String msgBy) {
        this.msgBy = msgBy;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsg_bkg_id() {
        return msg_bkg_id;
    }

    public void setMsg_bkg_id(String msg_bkg_id) {
        this.msg_bkg_id = msg_bkg_id;
    }

    public String getMsg_bcb_id() {
        return msg_bcb_id;
    }

    public void setMsg_bcb_id(String msg_bcb_id) {
        this.msg_bcb_id = msg_bcb_id;
    }

    public String getMsg_driver_id() {
        return msg_driver_id;
    }

    public void setMsg_driver_id(String msg_driver_id) {
        this.msg_driver_id = msg_driver_id;
    }

    public String getMsg_lat() {
        return msg_lat;
    }

    public void setMsg_lat(String msg_lat) {
        this.msg_lat = msg_lat;
    }

    public String getMsg_long() {
        return msg_long;
    }

    public void setMsg_long(String msg_long) {
        this.msg_long = msg_long;
    }

    public Integer getServer_sync() {
        return server_sync;
    }

    public void setServer_sync(Integer server_sync) {
        this.server_sync = server_sync;
    }
}
