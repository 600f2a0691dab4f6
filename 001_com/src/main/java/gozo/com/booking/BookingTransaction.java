/*
 * Serializable bundle of the money figures for one booking transaction, covering advance,
 * collected amount, commission, credits, discount, markup, parking and extra charges; Event
 * carries one as its transaction. Each accessor reads or writes one field with no checks, so
 * nothing here totals the amounts or keeps them consistent.
 */
package gozo.com.booking;

import java.io.Serializable;

public class BookingTransaction implements Serializable {

	/**
	 * Counts and most amounts are Integer, while amountCollected and the extra charges are Double,
	 * so arithmetic across them promotes to double and can show binary rounding, for example 0.1 +
	 * 0.2 giving 0.30000000000000004.
	 */
	private Integer advance;
	private Double amountCollected;
	private Integer commission;
	private Integer creditsUsed;
	private Integer discount;
	private Integer markup;
	private Integer parkingCharge;
	private Integer additionalAmount;
	/**
	 * Free text paired with additionalAmount; setting one neither sets nor clears the other.
	 */
	private String additionalAmountRemark;

	private Double extraCharge;
	/**
	 * extraKm and extraKmCharge, like extraMin and extraMinCharges, are stored separately; no
	 * charge is computed from its count here, so a caller changing one must set the other itself.
	 */
	private Integer extraKm;
	private Double extraKmCharge;
	private Integer extraMin;
	private Double extraMinCharges;
	private Integer extraStateTax;
	private Integer extraTollTax;
	

	/**
	 * Boxed getters return null for any value never set; unboxing that in arithmetic throws
	 * NullPointerException.
	 */
	public Integer getCommission() {
		return commission;
	}

	public void setCommission(Integer commission) {
		this.commission = commission;
	}

	public Integer getMarkup() {
		return markup;
	}

	public void setMarkup(Integer markup) {
		this.markup = markup;
	}

	public Integer getCreditsUsed() {
		return creditsUsed;
	}

	public void setCreditsUsed(Integer creditsUsed) {
		this.creditsUsed = creditsUsed;
	}

	public Integer getAdvance() {
		return advance;
	}

	public void setAdvance(Integer advance) {
		this.advance = advance;
	}

	public Integer getAdditionalAmount() {
		return additionalAmount;
	}

	public void setAdditionalAmount(Integer additionalAmount) {
		this.additionalAmount = additionalAmount;
	}

	public String getAdditionalAmountRemark() {
		return additionalAmountRemark;
	}

	public void setAdditionalAmountRemark(String additionalAmountRemark) {
		this.additionalAmountRemark = additionalAmountRemark;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public Integer getExtraTollTax() {
		return extraTollTax;
	}

	public void setExtraTollTax(Integer extraTollTax) {
		this.extraTollTax = extraTollTax;
	}

	public Double getExtraCharge() {
		return extraCharge;
	}

	public void setExtraCharge(Double extraCharge) {
		this.extraCharge = extraCharge;
	}

	public Integer getExtraKm() {
		return extraKm;
	}

	public void setExtraKm(Integer extraKm) {
		this.extraKm = extraKm;
	}

	public Integer getExtraStateTax() {
		return extraStateTax;
	}

	public void setExtraStateTax(Integer extraStateTax) {
		this.extraStateTax = extraStateTax;
	}

	public Integer getParkingCharge() {
		return parkingCharge;
	}

	public void setParkingCharge(Integer parkingCharge) {
		this.parkingCharge = parkingCharge;
	}

	public Double getAmountCollected() {
		return amountCollected;
	}

	public void setAmountCollected(Double amountCollected) {
		this.amountCollected = amountCollected;
	}

	public Double getExtraKmCharge() {
		return extraKmCharge;
	}

	public void setExtraKmCharge(Double extraKmCharge) {
		this.extraKmCharge = extraKmCharge;
	}

	public Integer getExtraMin() {
		return extraMin;
	}

	public void setExtraMin(Integer extraMin) {
		this.extraMin = extraMin;
	}

	public Double getExtraMinCharges() {
		return extraMinCharges;
	}

	public void setExtraMinCharges(Double extraMinCharges) {
		this.extraMinCharges = extraMinCharges;
	}

}
