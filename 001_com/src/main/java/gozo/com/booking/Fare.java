/*
 * Holds one fare's money figures and flags as plain values that callers fill through setters and
 * read back through getters. No method computes or checks anything, so totalAmount, dueAmount and
 * the parts they might be built from agree only if the caller sets them that way. Every field is a
 * boxed type or String, so an unset field reads as null, and unboxing it into a primitive throws
 * NullPointerException. Implementing Serializable lets a Fare be written along with a serialized
 * Cab or CabRate.
 */
package gozo.com.booking;

import java.io.Serializable;

public class Fare implements Serializable
{
    /**
     * Capitalised name, reached only through getAmount and setAmount. The setter assigns without
     * this because its parameter name differs in case.
     */
    private Double Amount;

    Integer gozoCoins;

    Double customerPaid;

    Double baseFare;

    Double dueAmount;
    Double driverAllowance;
    Double gst;
    Double stateTax;
    /**
     * Integer flag kept beside the stateTax amount. The two are set separately, so nothing ties
     * the flag to whether the amount is zero or null.
     */
    Integer stateTaxIncluded;
    Double tollTax;
    /**
     * Same pairing as stateTax: tollIncluded and tollTax are independent, and the flag accepts any
     * number the caller passes.
     */
    Integer tollIncluded;
    Integer nightPickupIncluded;
    Integer nightDropIncluded;
    Double discount;
    Double extraPerKmRate;
    Double totalAmount;

    /**
     * minPay and minPayPercent are independent fields. For example, setting minPayPercent to 25 on
     * a totalAmount of 2000 leaves minPay at whatever was last set, not 500.
     */
    Double minPay;
    Double minPayPercent;
    /**
     * Free-text remark with an underscore name, so its accessors are getAdditional_charge_remark
     * and setAdditional_charge_remark.
     */
    String additional_charge_remark;

    /**
     * Whole-number fields, unlike the Double money fields, so a fractional rate or vendor amount
     * must be rounded by the caller before it is stored.
     */
    private Integer extraTimeCap;
    private Integer extraPerMinRate;
    Integer parkingIncluded;
    private Integer vendorAmount;

    public Integer getExtraTimeCap() {
        return extraTimeCap;
    }

    public void setExtraTimeCap(Integer extraTimeCap) {
        this.extraTimeCap = extraTimeCap;
    }

    public Integer getExtraPerMinRate() {
        return extraPerMinRate;
    }

    public void setExtraPerMinRate(Integer extraPerMinRate) {
        this.extraPerMinRate = extraPerMinRate;
    }

    public Integer getParkingIncluded() {
        return parkingIncluded;
    }

    public void setParkingIncluded(Integer parkingIncluded) {
        this.parkingIncluded = parkingIncluded;
    }

    public Integer getVendorAmount() {
        return vendorAmount;
    }

    public void setVendorAmount(Integer vendorAmount) {
        this.vendorAmount = vendorAmount;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public Double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(Double baseFare) {
        this.baseFare = baseFare;
    }

    public Double getDriverAllowance() {
        return driverAllowance;
    }

    public void setDriverAllowance(Double driverAllowance) {
        this.driverAllowance = driverAllowance;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    public Integer getTollIncluded() {
        return tollIncluded;
    }

    public void setTollIncluded(Integer tollIncluded) {
        this.tollIncluded = tollIncluded;
    }

    public Integer getStateTaxIncluded() {
        return stateTaxIncluded;
    }

    public void setStateTaxIncluded(Integer stateTaxIncluded) {
        this.stateTaxIncluded = stateTaxIncluded;
    }

    public Double getStateTax() {
        return stateTax;
    }

    public void setStateTax(Double stateTax) {
        this.stateTax = stateTax;
    }

    public Double getTollTax() {
        return tollTax;
    }

    public void setTollTax(Double tollTax) {
        this.tollTax = tollTax;
    }

    public Integer getNightPickupIncluded() {
        return nightPickupIncluded;
    }

    public void setNightPickupIncluded(Integer nightPickupIncluded) {
        this.nightPickupIncluded = nightPickupIncluded;
    }

    public Integer getNightDropIncluded() {
        return nightDropIncluded;
    }

    public void setNightDropIncluded(Integer nightDropIncluded) {
        this.nightDropIncluded = nightDropIncluded;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getExtraPerKmRate() {
        return extraPerKmRate;
    }

    public void setExtraPerKmRate(Double extraPerKmRate) {
        this.extraPerKmRate = extraPerKmRate;
    }

    public Double getCustomerPaid() {
        return customerPaid;
    }

    public void setCustomerPaid(Double customerPaid) {
        this.customerPaid = customerPaid;
    }

    public Double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(Double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getGozoCoins() {
        return gozoCoins;
    }

    public void setGozoCoins(Integer gozoCoins) {
        this.gozoCoins = gozoCoins;
    }

    public Double getMinPay() {
        return minPay;
    }

    public void setMinPay(Double minPay) {
        this.minPay = minPay;
    }

    public Double getMinPayPercent() {
        return minPayPercent;
    }

    public void setMinPayPercent(Double minPayPercent) {
        this.minPayPercent = minPayPercent;
    }

    public String getAdditional_charge_remark() {
        return additional_charge_remark;
    }

    public void setAdditional_charge_remark(String additional_charge_remark) {
        this.additional_charge_remark = additional_charge_remark;
    }
}
