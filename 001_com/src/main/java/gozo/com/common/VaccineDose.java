/*
 * Serializable pair of boolean dose flags, both false until set; the is-prefixed getters follow
 * the bean convention for primitive booleans.
 */
package gozo.com.common;

import java.io.Serializable;

public class VaccineDose implements Serializable {
    boolean firstDose;
    boolean secondDose;

    public boolean isFirstDose() {
        return firstDose;
    }

    public void setFirstDose(boolean firstDose) {
        this.firstDose = firstDose;
    }

    public boolean isSecondDose() {
        return secondDose;
    }

    public void setSecondDose(boolean secondDose) {
        this.secondDose = secondDose;
    }
}
