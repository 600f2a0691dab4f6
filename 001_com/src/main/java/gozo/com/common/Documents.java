/*
 * Serializable container that holds one Document for each kind of paper, plus three Strings named
 * for vendor, driver and vehicle uploads, with a getter and setter for each. Nothing is checked or
 * derived: each accessor reads or replaces one field, and any slot never set stays null.
 */
package gozo.com.common;

import java.io.Serializable;

public class Documents implements Serializable {

	/**
	 * These fields have no access modifier, so any class in gozo.com.common can read or replace
	 * them directly and bypass the accessors.
	 */
	Document CommercialPermits;
	Document FitnessCertificate;
	Document Insurance;
	Document FrontLicense;
	Document RearLicense;
	Document PollutionUnderControl;
	Document RegistrationCertificate;
	Document PoliceVerificationCertificate;
	/**
	 * Adhar and Aadhar are separate fields with separate accessors; setting one leaves the other
	 * null or unchanged, so a reader must use the same pair as the writer.
	 */
	Document Adhar;
	Document Voter;
	Document Pan;
	/**
	 * Licence is likewise independent of FrontLicense and RearLicense; none of the three is filled
	 * from the others.
	 */
	Document Licence;
	Document Memorandum;
	Document Aadhar;
	Document Agreement;
	/**
	 * Unlike the Document slots above, these three are plain Strings, so their format is whatever
	 * the caller stored.
	 */
	String vendorDocumentUpload;
	String driverDocumentUpload;
	String vehicleDocumentUpload;

	public Document getAadhar() {
		return Aadhar;
	}

	/**
	 * The parameter differs from the capitalised field only in case, so this line writes the
	 * field. Giving both the same name would make the line assign the parameter to itself, and the
	 * same holds for the other capitalised setters.
	 */
	public void setAadhar(Document aadhar) {
		Aadhar = aadhar;
	}

	public Document getAgreement() {
		return Agreement;
	}

	public void setAgreement(Document agreement) {
		Agreement = agreement;
	}

	public String getVendorDocumentUpload() {
		return vendorDocumentUpload;
	}

	public void setVendorDocumentUpload(String vendorDocumentUpload) {
		this.vendorDocumentUpload = vendorDocumentUpload;
	}

	public String getDriverDocumentUpload() {
		return driverDocumentUpload;
	}

	public void setDriverDocumentUpload(String driverDocumentUpload) {
		this.driverDocumentUpload = driverDocumentUpload;
	}

	public String getVehicleDocumentUpload() {
		return vehicleDocumentUpload;
	}

	public void setVehicleDocumentUpload(String vehicleDocumentUpload) {
		this.vehicleDocumentUpload = vehicleDocumentUpload;
	}

	public Document getCommercialPermits() {
		return CommercialPermits;
	}

	public void setCommercialPermits(Document commercialPermits) {
		CommercialPermits = commercialPermits;
	}

	public Document getFitnessCertificate() {
		return FitnessCertificate;
	}

	public void setFitnessCertificate(Document fitnessCertificate) {
		FitnessCertificate = fitnessCertificate;
	}

	public Document getInsurance() {
		return Insurance;
	}

	public void setInsurance(Document insurance) {
		Insurance = insurance;
	}

	public Document getFrontLicense() {
		return FrontLicense;
	}

	public void setFrontLicense(Document frontLicense) {
		FrontLicense = frontLicense;
	}

	public Document getRearLicense() {
		return RearLicense;
	}

	public void setRearLicense(Document rearLicense) {
		RearLicense = rearLicense;
	}

	public Document getPollutionUnderControl() {
		return PollutionUnderControl;
	}

	public void setPollutionUnderControl(Document pollutionUnderControl) {
		PollutionUnderControl = pollutionUnderControl;
	}

	public Document getRegistrationCertificate() {
		return RegistrationCertificate;
	}

	public void setRegistrationCertificate(Document registrationCertificate) {
		RegistrationCertificate = registrationCertificate;
	}

	public Document getPoliceVerificationCertificate() {
		return PoliceVerificationCertificate;
	}

	public void setPoliceVerificationCertificate(Document policeVerificationCertificate) {
		PoliceVerificationCertificate = policeVerificationCertificate;
	}

	public Document getAdhar() {
		return Adhar;
	}

	public void setAdhar(Document adhar) {
		Adhar = adhar;
	}

	public Document getVoter() {
		return Voter;
	}

	public void setVoter(Document voter) {
		Voter = voter;
	}

	public Document getPan() {
		return Pan;
	}

	public void setPan(Document pan) {
		Pan = pan;
	}

	public Document getLicence() {
		return Licence;
	}

	public void setLicence(Document licence) {
		Licence = licence;
	}

	public Document getMemorandum() {
		return Memorandum;
	}

	public void setMemorandum(Document memorandum) {
		Memorandum = memorandum;
	}


}
