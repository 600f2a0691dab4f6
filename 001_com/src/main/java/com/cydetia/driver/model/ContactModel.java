/*
 * Serializable pair of a contact's name and phone number, both set in the constructor and
 * changeable later through setters, with no checks on either value.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

public class ContactModel implements Serializable {
    private String name;
    private String phone;

    public ContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
