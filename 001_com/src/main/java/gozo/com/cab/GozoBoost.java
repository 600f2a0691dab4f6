/*
 * Groups an Address, an Integer package type and a list of Cabs in a serializable holder filled
 * through setters. getCabList returns the stored list itself, so a caller's edits to it change
 * this object.
 */
package gozo.com.cab;

import gozo.com.place.Address;

import java.io.Serializable;
import java.util.List;

public class GozoBoost implements Serializable
{
    Address address;
    Integer packageType;
    List<Cab> cabList;

    public List<Cab> getCabList() {
        return cabList;
    }

    public void setCabList(List<Cab> cabList) {
        this.cabList = cabList;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }
}
