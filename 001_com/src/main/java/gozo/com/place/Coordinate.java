/*
 * Serializable latitude and longitude pair kept as boxed Doubles, so either value can be null,
 * which primitive doubles could not.
 */
package gozo.com.place;

import java.io.Serializable;

public class Coordinate implements Serializable {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
