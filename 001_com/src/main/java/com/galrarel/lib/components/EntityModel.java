/*
 * Holds one nested Profile made of plain getter and setter pairs. Nothing is computed or checked,
 * so each getter returns what was last set, or null before any set.
 */
package com.galrarel.lib.components;

import gozo.com.common.Phone;

/**
 * The signed-in entity a SessionUser holds: its profile gives the name, e-mail and contact number.
 */
public class EntityModel {

    /**
     * This class has no setter for profile, so getProfile on a newly constructed EntityModel
     * returns null. Check for null before reading the name or e-mail.
     */
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

    /**
     * Because it is static, a Profile can be built and filled without any EntityModel instance.
     */
    public static class Profile {
        private String name;
        private String email;
        private Phone primaryContact;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Phone getPrimaryContact() {
            return primaryContact;
        }

        public void setPrimaryContact(Phone primaryContact) {
            this.primaryContact = primaryContact;
        }
    }
}
