/*
 * Serializable bean of a person's names, email, primary contact Phone and language, with plain
 * accessors that do no validation.
 */
package gozo.com.common;

import java.io.Serializable;

public class Person implements Serializable {
    private String firstName;
    private String lastName;
    private String email;
    private Phone primaryContact;
    /**
     * Language has a getter but no setter in this class, so callers here can only read it.
     */
    private String language;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getLanguage() {
        return language;
    }
}
