/*
 * Serializable area record holding an id and a name, both as strings, with plain getters and
 * setters.
 */
package gozo.com.place;

import java.io.Serializable;

public class Area implements Serializable {
    private String areaID;
    private String areaName;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
