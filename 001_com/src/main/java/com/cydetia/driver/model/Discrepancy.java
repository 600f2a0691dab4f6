/*
 * Serializable holder of four boxed fields set only through setters. Each field is null until set,
 * and nothing here ties bookingId or type to an existing booking.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * A file discrepancy found for a trip event (type) of a booking, sent with that event.
 */
public class Discrepancy implements Serializable {
    /**
     * The fields are Integer, not int, so an unset value is null and unboxing it unchecked throws.
     */
    private Integer code;
    private String remarks;
    private Integer bookingId;
    private Integer type;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getBookingId() {
        return bookingId;
    }

    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
