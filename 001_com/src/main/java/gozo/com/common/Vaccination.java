/*
 * Serializable record of an int vaccineStatus, which is 0 until set, and a VaccineDose holding the
 * dose flags, which stays null until setVaccinationDetails runs.
 */
package gozo.com.common;

import java.io.Serializable;

public class Vaccination implements Serializable {

    int vaccineStatus;

    VaccineDose vaccinationDetails;


    public int getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(int vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }


    public VaccineDose getVaccinationDetails() {
        return vaccinationDetails;
    }

    public void setVaccinationDetails(VaccineDose vaccinationDetails) {
        this.vaccinationDetails = vaccinationDetails;
    }
}
