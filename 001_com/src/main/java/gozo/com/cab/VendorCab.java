/*
 * Links one Business to one Cab, with its own Integer id and an ownerValidDate kept as a String.
 * The Cab in vehicle may point back here through its vendorVehicle field, which gives a reference
 * loop that Java serialization writes as shared objects.
 */
package gozo.com.cab;

import gozo.com.common.Business;

import java.io.Serializable;

public class VendorCab implements Serializable
{
    Integer id;

    Business vendor;
    Cab vehicle;
    String ownerValidDate;

    public String getOwnerValidDate() {
        return ownerValidDate;
    }

    public void setOwnerValidDate(String ownerValidDate) {
        this.ownerValidDate = ownerValidDate;
    }

    public Cab getVehicle() {
        return vehicle;
    }

    public void setVehicle(Cab vehicle) {
        this.vehicle = vehicle;
    }

    public Business getVendor() {
        return vendor;
    }

    public void setVendor(Business vendor) {
        this.vendor = vendor;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
