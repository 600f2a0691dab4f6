/*
 * Serializable record of one document: a reference value, a front image path, an Integer event
 * value and a checksum.
 */
package gozo.com.common;

import java.io.Serializable;

public class Document implements Serializable {
    private String refValue;
    private String frontPath;
    /**
     * Has a setter but no getter, so this class only writes it.
     */
    private Integer eventValue;
    /**
     * Held as given; nothing here recomputes it from the file at frontPath.
     */
    private String checksum;

    public String getRefValue() {
        return refValue;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public void setEventValue(Integer eventValue) {
        this.eventValue = eventValue;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
