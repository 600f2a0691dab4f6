/*
 * Serializable phone entry: a numeric code, the number as a String, and an Integer verification
 * flag.
 */
package gozo.com.common;

import java.io.Serializable;

public class Phone implements Serializable {
    Integer code;
    String number;

    Integer isVerified;

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Unboxes the Integer field, so calling this before setCode throws NullPointerException.
     */
    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


}
