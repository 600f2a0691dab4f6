/*
 * Pairs two Location values, a source and a destination, with plain getters and setters and no
 * check that either is set.
 */
package gozo.com.place;

import java.io.Serializable;

/**
 * One leg of a booking, from source to destination.
 */
public class Route implements Serializable {
    private Location source;
    private Location destination;

    public Location getSource() {
        return source;
    }

    public void setSource(Location source) {
        this.source = source;
    }

    public Location getDestination() {
        return destination;
    }

    public void setDestination(Location destination) {
        this.destination = destination;
    }
}
