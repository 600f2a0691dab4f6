/*
 * Carries two strings, vndId and search_txt, each with a plain getter and setter and no
 * validation.
 */
package com.galrarel.lib.model;

public class driverListModel {
    String vndId;
    String search_txt;

    public String getVndId() {
        return vndId;
    }

    public void setVndId(String vndId) {
        this.vndId = vndId;
    }

    public String getSearch_txt() {
        return search_txt;
    }

    public void setSearch_txt(String search_txt) {
        this.search_txt = search_txt;
    }
}
