/*
 * Holds one vehicle as plain String fields behind getters and setters, with no parsing or checks.
 * It implements Serializable so instances can be passed whole. Every field starts null and changes
 * only through its setter or direct access from the same package.
 */
package com.galrarel.lib.model.ops.vehicleList;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class VehicleModel implements Serializable {

    public String getVnd_id() {
        return vnd_id;
    }

    public void setVnd_id(String vnd_id) {
        this.vnd_id = vnd_id;
    }

    public String getVnd_name() {
        return vnd_name;
    }

    public void setVnd_name(String vnd_name) {
        this.vnd_name = vnd_name;
    }

    /**
     * Fields are package-private, so classes in this package can read or write them directly,
     * bypassing the accessors.
     */
    String vnd_id;
    String vnd_name;

    /**
     * vhc_number_trim is set on its own. Nothing here derives it from vhc_number, so the two stay
     * consistent only if callers set both.
     */
    public String getVhc_number_trim() {
        return vhc_number_trim;
    }

    public void setVhc_number_trim(String vhc_number_trim) {
        this.vhc_number_trim = vhc_number_trim;
    }

    String vhc_number_trim;

    String vhc_id;

    String vhc_number;

    String vhc_vnd_names;

    public String getVerify_check() {
        return verify_check;
    }

    public void setVerify_check(String verify_check) {
        this.verify_check = verify_check;
    }

    String verify_check;
    String vhc_color;
    String vhc_year;
    String vhc_dop;
    String vht_car_type;
    String vhc_approved;

    public String getVhc_id() {
        return vhc_id;
    }

    public String getVhc_number() {
        return vhc_number;
    }

    public String getVhc_vnd_names() {
        return vhc_vnd_names;
    }

    public void setVhc_vnd_names(String vhc_vnd_names) {
        this.vhc_vnd_names = vhc_vnd_names;
    }

    public void setVhc_id(String vhc_id) {
        this.vhc_id = vhc_id;
    }

    public void setVhc_number(String vhc_number) {
        this.vhc_number = vhc_number;
    }

    public String getVhc_color() {
        return vhc_color;
    }

    public void setVhc_color(String vhc_color) {
        this.vhc_color = vhc_color;
    }

    public String getVhc_year() {
        return vhc_year;
    }

    public void setVhc_year(String vhc_year) {
        this.vhc_year = vhc_year;
    }

    public String getVhc_dop() {
        return vhc_dop;
    }

    public void setVhc_dop(String vhc_dop) {
        this.vhc_dop = vhc_dop;
    }

    public String getVht_car_type() {
        return vht_car_type;
    }

    public void setVht_car_type(String vht_car_type) {
        this.vht_car_type = vht_car_type;
    }

    public String getVhc_approved() {
        return vhc_approved;
    }

    public void setVhc_approved(String vhc_approved) {
        this.vhc_approved = vhc_approved;
    }
}
