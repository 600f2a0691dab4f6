/*
 * Serializable pair of a booking id and an OTP, both kept as strings, with plain accessors and no
 * checks.
 */
package gozo.com.common;

import java.io.Serializable;

public class OtpVerification implements Serializable {
    private String bookingId;
    private String otp;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
