/*
 * Describes one vehicle: identity, model, category, capacities, approval and availability flags,
 * compliance documents, owner, vendor link and a fare, all held in fields behind accessors with no
 * logic of their own. Several facts exist twice as independent fields: category and cabCategory,
 * hasCNG and cng, and documents beside the separate certificate fields. Writing one never updates
 * its twin, so a caller must set whichever one the reader expects. A Cab points to a VendorCab
 * that itself holds a Cab, and Java serialization writes such a back reference as a shared object
 * instead of a second copy.
 */
package gozo.com.cab;

import gozo.com.booking.Fare;
import gozo.com.common.Business;
import gozo.com.common.CommercialPermit;
import gozo.com.common.Document1;
import gozo.com.common.Documents;
import gozo.com.common.FitnessCertificate;
import gozo.com.common.Insurance;
import gozo.com.common.PUCCertificate;
import gozo.com.common.Person;
import gozo.com.common.RegistrationCertificate;

import java.io.Serializable;
import java.util.List;

public class Cab implements Serializable
{
    /**
     * Counts and capacities are boxed Integers, null until set.
     */
    private Integer markCount;
    private String number;
    private String model;
    /**
     * category and cabCategory share the type CabCategory but use different accessors (getCategory
     * versus getCabCategory), so each returns only what was set through its own setter.
     */
    private CabCategory category;

    /**
     * hasCNG and cng are likewise two separate Integer fields with separate accessors.
     */
    private Integer hasCNG;
    /**
     * Together with VendorCab.vehicle this can form a loop from Cab to VendorCab and back to Cab.
     * Code that walks the object graph by hand must stop at objects it has already visited.
     */
    private VendorCab vendorVehicle;
    private Documents documents;
    private Integer isLOURequired;
    /**
     * This fare is independent of the Fare held by a CabRate that wraps this Cab; updating one
     * does not touch the other.
     */
    private Fare fare;

   Integer seatingCapacity;
   Integer bagCapacity;
   String image;
    /**
     * isAssured is a String here, while Trip keeps is_assured as an Integer, so the two cannot be
     * compared without conversion.
     */
    String isAssured;

    private Integer verify_check;
    /**
     * The instructions and licensePlate getters return the stored lists, so callers editing them
     * change this Cab.
     */
    List<String> instructions;
    private Integer id;

    private Person owner;
    private CabCategory cabCategory;
    private Integer isOwned;






    /**
     * Primitive boolean, so it defaults to false and is never null, unlike the Integer flags. Its
     * accessors are isExists and setExists.
     */
    private boolean isExists;
    /**
     * Each certificate has its own field in addition to documents, and nothing here copies values
     * between them.
     */
    private Insurance insurance;
    private RegistrationCertificate registrationCertificate;
    private PUCCertificate pucCertificate;
    private CommercialPermit commercialPermit;
    private FitnessCertificate fitnessCertificate;
    private List<Document1> licensePlate;

    private Integer cng;
    /**
     * year, dop and untilDate are Strings, so any date format rule lies with the code that sets
     * and reads them.
     */
    private String year;
    private String color;
    private Integer roofTop;
    private Integer documentUpload;
    private Integer isApproved;
    private Integer isAvailable;
    private Integer isApplicable;
    private String dop;
 private Integer isLinked;
    private Business vendor;

    private String untilDate;
/**
 * The accessors for this field are getBigBagCapaCity and setBigBagCapaCity. Tools that derive
 * property names from accessors therefore see bigBagCapaCity, not bigBagCapacity.
 */
private Integer bigBagCapacity;
    /**
     * cabTypeTier and tier are separate Strings, each with its own accessors.
     */
    private String cabTypeTier;
    private String tier;

    public Integer getIsLinked() {
        return isLinked;
    }

    public void setIsLinked(Integer isLinked) {
        this.isLinked = isLinked;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getCabTypeTier() {
        return cabTypeTier;
    }

    public void setCabTypeTier(String cabTypeTier) {
        this.cabTypeTier = cabTypeTier;
    }

    public String getUntilDate() {
        return untilDate;
    }

    public void setUntilDate(String untilDate) {
        this.untilDate = untilDate;
    }

    public Person getOwner() {
        return owner;
    }

    public void setOwner(Person owner) {
        this.owner = owner;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public List<String> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<String> instructions) {
        this.instructions = instructions;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSeatingCapacity() {
        return seatingCapacity;
    }

    public void setSeatingCapacity(Integer seatingCapacity) {
        this.seatingCapacity = seatingCapacity;
    }

    public Integer getBagCapacity() {
        return bagCapacity;
    }

    public void setBagCapacity(Integer bagCapacity) {
        this.bagCapacity = bagCapacity;
    }

    public Integer getBigBagCapaCity() {
        return bigBagCapacity;
    }

    public void setBigBagCapaCity(Integer bigBagCapacity) {
        this.bigBagCapacity = bigBagCapacity;
    }

    public String getIsAssured() {
        return isAssured;
    }

    public void setIsAssured(String isAssured) {
        this.isAssured = isAssured;
    }

    public CabCategory getCabCategory() {
        return cabCategory;
    }

    public void setCabCategory(CabCategory cabCategory) {
        this.cabCategory = cabCategory;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getHasCNG() {
        return hasCNG;
    }

    public void setHasCNG(Integer hasCNG) {
        this.hasCNG = hasCNG;
    }

    public CabCategory getCategory() {
        return category;
    }

    public void setCategory(CabCategory category) {
        this.category = category;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsLOURequired() {
        return isLOURequired;
    }

    public void setIsLOURequired(Integer isLOURequired) {
        this.isLOURequired = isLOURequired;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Documents getDocuments() {
        return documents;
    }

    public void setDocuments(Documents documents) {
        this.documents = documents;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getMarkCount() {
        return markCount;
    }

    public void setMarkCount(Integer markCount) {
        this.markCount = markCount;
    }

    public Integer getCng() {
        return cng;
    }

    public void setCng(Integer cng) {
        this.cng = cng;
    }

    public Integer getRoofTop() {
        return roofTop;
    }

    public void setRoofTop(Integer roofTop) {
        this.roofTop = roofTop;
    }

    public Integer getVerify_check() {
        return verify_check;
    }

    public void setVerify_check(Integer verify_check) {
        this.verify_check = verify_check;
    }

    public VendorCab getVendorVehicle() {
        return vendorVehicle;
    }

    public void setVendorVehicle(VendorCab vendorVehicle) {
        this.vendorVehicle = vendorVehicle;
    }

    public Integer getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Integer isApproved) {
        this.isApproved = isApproved;
    }

    public String getDop() {
        return dop;
    }

    public void setDop(String dop) {
        this.dop = dop;
    }

    public Integer getDocumentUpload() {
        return documentUpload;
    }

    public void setDocumentUpload(Integer documentUpload) {
        this.documentUpload = documentUpload;
    }

    public Integer getIsOwned() {
        return isOwned;
    }

    public void setIsOwned(Integer isOwned) {
        this.isOwned = isOwned;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public void setInsurance(Insurance insurance) {
        this.insurance = insurance;
    }

    public RegistrationCertificate getRegistrationCertificate() {
        return registrationCertificate;
    }

    public void setRegistrationCertificate(RegistrationCertificate registrationCertificate) {
        this.registrationCertificate = registrationCertificate;
    }

    public PUCCertificate getPucCertificate() {
        return pucCertificate;
    }

    public void setPucCertificate(PUCCertificate pucCertificate) {
        this.pucCertificate = pucCertificate;
    }

    public CommercialPermit getCommercialPermit() {
        return commercialPermit;
    }

    public void setCommercialPermit(CommercialPermit commercialPermit) {
        this.commercialPermit = commercialPermit;
    }

    public FitnessCertificate getFitnessCertificate() {
        return fitnessCertificate;
    }

    public void setFitnessCertificate(FitnessCertificate fitnessCertificate) {
        this.fitnessCertificate = fitnessCertificate;
    }

    public List<Document1> getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(List<Document1> licensePlate) {
        this.licensePlate = licensePlate;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Integer getIsApplicable() {
        return isApplicable;
    }

    public void setIsApplicable(Integer isApplicable) {
        this.isApplicable = isApplicable;
    }

}
