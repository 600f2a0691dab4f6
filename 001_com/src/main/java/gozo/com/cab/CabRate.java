/*
 * Pairs one Cab with one Fare in a serializable holder. This fare is separate from the Cab's own
 * fare field.
 */
package gozo.com.cab;

import gozo.com.booking.Fare;

import java.io.Serializable;

public class CabRate implements Serializable
{


    Cab cab;
    Fare fare;

    public Cab getCab() {
        return cab;
    }

    public void setCab(Cab cab) {
        this.cab = cab;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }
}
