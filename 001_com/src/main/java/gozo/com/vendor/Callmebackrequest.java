/*
 * Serializable request body carrying three text values, a code, an scq_id and a description, each
 * read and written through its own getter and setter with no checks.
 */
package gozo.com.vendor;

import java.io.Serializable;

public class Callmebackrequest implements Serializable {
    String code;
    String scq_id;
    String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getScq_id() {
        return scq_id;
    }

    public void setScq_id(String scq_id) {
        this.scq_id = scq_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
