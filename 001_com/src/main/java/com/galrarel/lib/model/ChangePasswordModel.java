/*
 * Holds one string payload field exposed through a plain getter and setter.
 */
package com.galrarel.lib.model;

public class ChangePasswordModel {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
