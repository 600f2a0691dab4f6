/*
 * A smaller serializable driver record than gozo.com.common.Driver, holding only an id, a name and
 * a primary contact Phone, each behind a plain getter and setter.
 */
package gozo.com.driver;

import gozo.com.common.Phone;
import java.io.Serializable;

public class Driver implements Serializable {
    private Integer id;
    private String name;
    private Phone primaryContact;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Phone getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(Phone primaryContact) {
        this.primaryContact = primaryContact;
    }
}
