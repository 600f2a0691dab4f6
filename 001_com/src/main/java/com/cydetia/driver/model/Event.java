/*
 * Extends a booking event with a discrepancy list and a check of the file attached to the event.
 * validateDiscrepancies picks one attachment by event type, checks its front path with
 * AppUtils.validateChecksum against the stored checksum, and on failure adds an entry built by
 * getDiscrepancyObject.
 */
package com.cydetia.driver.model;

import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;

import java.util.ArrayList;

public class Event extends gozo.com.booking.Event {

    ArrayList<Discrepancy> discrepancies;

    public ArrayList<Discrepancy> getDiscrepancies() {
        return discrepancies;
    }

    public void setDiscrepancies(ArrayList<Discrepancy> discrepancies) {
        this.discrepancies = discrepancies;
    }

    /**
     * Builds an entry with code 1, the given remark, and this event's booking id and type.
     */
    public Discrepancy getDiscrepancyObject(String remarks) {
        Discrepancy discrepancy = new Discrepancy();
        discrepancy.setCode(1);
        discrepancy.setRemarks(remarks);
        discrepancy.setBookingId(getBookingId());
        discrepancy.setType(getType());
        return discrepancy;
    }

    /**
     * Starts a fresh list on each call, so results never pile up across runs. Types are tested as
     * sanitizer kit, then selfie, then voucher upload, and any other type falls to the odometer
     * check. The path is "" unless the attachment and its front path exist; e.g. a selfie event
     * with no selfie adds "Selfie file discrepancy" and returns "".
     */
    public String validateDiscrepancies() {
        discrepancies = new ArrayList<>();
        String path = "";

        if (getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim()))) {
            if (getCovidSafety() != null && getCovidSafety().getFrontPath() != null) {
                path = getCovidSafety().getFrontPath();
            }
            if (path != null && (getCovidSafety() == null || !AppUtils.validateChecksum(path, getCovidSafety().getChecksum().trim())))
                discrepancies.add(getDiscrepancyObject("Sanitizer kit file discrepancy"));
        } else if (getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim()))) {
            if (getSelfie() != null && getSelfie().getFrontPath() != null) {
                path = getSelfie().getFrontPath();
            }
            // The null test comes first, so the checksum is not read when the attachment is
            // missing.
            if (getSelfie() == null || !AppUtils.validateChecksum(path, getSelfie().getChecksum().trim()))
                discrepancies.add(getDiscrepancyObject("Selfie file discrepancy"));
        } else if (getType().equals(Integer.parseInt(AppData.VOC_UPLOAD.trim()))) {
            if (getOdometer() != null && getOdometer().getFrontPath() != null) {
                path = getOdometer().getFrontPath();
            }
            if (getOdometer() == null || !AppUtils.validateChecksum(path, getOdometer().getChecksum().trim()))
                discrepancies.add(getDiscrepancyObject("Voucher Upload discrepancy"));
        } else {
            if (getOdometer() != null && getOdometer().getFrontPath() != null) {
                path = getOdometer().getFrontPath();
            }
            if (getOdometer() == null || !AppUtils.validateChecksum(path, getOdometer().getChecksum().trim()))
                discrepancies.add(getDiscrepancyObject("Odometer file discrepancy"));

        }
        setDiscrepancies(discrepancies);
        return path;
    }
}
