/*
 * Serializable vendor record of an id and a unique name; uniqueName has a getter but no setter
 * here.
 */
package gozo.com.vendor;

import java.io.Serializable;

public class Vendor implements Serializable {
    private Integer id;
    private String uniqueName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
