/*
 * Holds the relative server paths the driver app calls, as string constants that are implicitly
 * public, static and final because they are interface fields. The paths are grouped by area, such
 * as driver/users, driver/booking and driver/track, plus two under users. Several paths carry a
 * version suffix such as _v1 or _V2 in the path itself.
 */
package com.cydetia.driver.utils;

public interface ServiceUri {
    String version = "driver/users/validateversion";
    String validateSession = "driver/users/validateSession";
    /**
     * temporaryLogin, social_login and social_linking already include _v1 in the path, so no
     * version needs to be added to them.
     */
    String temporaryLogin = "driver/users/temporaryLogin_v1";
    String sendOTP = "driver/users/verifyOTP";
    String list = "driver/booking/list";
    String currentList = "driver/booking/currentBookings";
    String driver_account_bonus = "driver/booking/driver_account_bonus";
    String redeem_driver_bonus = "driver/booking/redeem_driver_bonus";
    /**
     * Points at the _V2 path while currentList keeps the unversioned one, so switching endpoints
     * means switching constants.
     */
    String currentListNew = "driver/booking/currentBookings_V2";
    String drvList = "driver/driver/getlist";
    String covidInstructions = "driver/driver/covidInstructions";
    String vendorList = "driver/cabavailabilities/vendorlist";
    String availableCabList = "driver/cabavailabilities/list";
    String cabList = "driver/vehicle/getlist";
    String citiesList="driver/users/citiesList";
    String social_login = "driver/users/social_login_v1";
    String Social_linknew = "driver/users/socialLink";
    String checkCMBStatus = "driver/contact/checkCMBStatus";
    String social_linking = "driver/users/social_link_v1";
    String Oflinedate = "driver/users/validateUnsyncdata";
    String statusDetails = "driver/users/statusDetails";
    String drivertripdetails = "driver/booking/drivertripdetails";
    /**
     * syncBooking and syncBookingDataDetails hold the same path, so either name reaches the same
     * endpoint.
     */
    String syncBooking = "driver/track/syncBookingDetails";
    String syncBookingDataDetails = "driver/track/syncBookingDetails";
    String lastIncompleteBkgInfo = "driver/track/syncIncompleteBookingDetails";
    String tripCommentsSyncData = "driver/booking/tripCommentsSyncData";
    String tripTracking = "driver/booking/tripTracking";
    String updateSosTriggers = "driver/users/updateDriverSosTrigger";
    /**
     * These two have no driver/ prefix, unlike every other path here.
     */
    String sosContactList = "users/sosContactList";
    String addsoscontact = "users/addSOSContact";
    String tempSessionValidation = "driver/users/tempSessionValidation";
    String addNote = "driver/booking/addDestinationNote";
    String showDestNoteAreas = "driver/booking/getDestinationNoteAreaType";
    String tripCommments = "driver/booking/tripComments";
    String delAvailableCab = "driver/cabavailabilities/remove";
    String drvBookingValidation="driver/booking/drvBookingValidation";
    /**
     * drvBookingValidation and this _V1 variant are separate paths, and both constants stay
     * available.
     */
    String drvBookingValidationv1="driver/booking/drvBookingValidation_V1";
    String forget_password = "driver/users/forgotpass";
    String fetchRating = "driver/users/fetchRating";
    String register_new_driver = "driver/users/registerDriver";
    String deviceFcmToken = "driver/users/devicefcmtoken";
    String change_password="driver/users/change_password";
    String logout="driver/users/logout";

    String syncBookingImgFiles = "driver/Track/syncBookingFiles";
    String agent_commision = "driver/users/getAgentCommision";
    String new_password= "driver/users/newpassword";
    /**
     * These three paths already carry a query string, so any parameter appended to them must begin
     * with & rather than ?.
     */
    String edit_driver = "driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug";
    String editinfo_driver = "driver/users/editinfo?XDEBUG_SESSION_START=netbeans-xdebug";
    String edit_cab = "driver/vehicle/edit?XDEBUG_SESSION_START=netbeans-xdebug";
    String activateGozoBoost = "driver/driver/uploadPckImages_V1";
    String submitAvailableCab = "driver/cabavailabilities/create";
    String sosTrigger = "driver/users/sosSmsTriggerDriver";
    String getDestinatioNotes = "driver/booking/getDestinationNoteList";
    String storeCallMeBack = "driver/contact/storeCMB";
    String cancelCMB = "driver/contact/cancelCMB";
    String driver_pref_language = "driver/users/driver_pref_language";

    // OTP exchange between driver and customer
    String validateOtpFromDriver = "driver/booking/validateOtpFromDriver";
    String resendOtpToDriver = "driver/booking/resendOtpToDriver";
    String sendOtpToCustomer = "driver/booking/sendOtpToCustomer";
    String saveDriverVoucher = "driver/booking/saveDriverVoucher";
    String removeDriverVoucher ="driver/booking/removeDriverVoucher";

    String driverLastLocation="driver/users/updateLastLocation";

}
