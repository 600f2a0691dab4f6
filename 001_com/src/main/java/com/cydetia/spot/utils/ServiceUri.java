/*
 * Holds the relative endpoint paths for the vendor and channel-partner server calls as string
 * constants. Interface fields are implicitly public, static and final, so callers read them as
 * ServiceUri.name without any instance.
 */
package com.cydetia.spot.utils;

public interface ServiceUri {



    /**
     * Each path has no leading slash and no host part.
     */
    String vendorsignin = "vendor/users/vendorsignin";
    String cp_make_booking = "cpaa/booking/cp_make_booking";
    String cp_show_booking_amount = "cpaa/booking/cp_show_booking_amount";
    String trip_validation = "booking/trip_validation";
    String citybounds = "lookup/citybounds";
    /**
     * cityFrmList and cityToList point at two different lookups, citylist1 and nearestcitylist.
     */
    String cityFrmList = "lookup/citylist1";
    String cityToList = "lookup/nearestcitylist";
    String cp_transaction_details = "cpaa/booking/cp_transaction_details";
    String agentAcountHistory = "cpaa/booking/agentAcountHistory";
    String bookingHistory = "cpaa/booking/bookingHistory";
    String cp_credit_balence = "cpaa/booking/cp_credit_balence";
    String cp_latest_credit = "cpaa/booking/cp_latest_credit";
    /**
     * cp_make_recharge_paytm and cp_make_recharge hold the same path, so either constant reaches
     * the same endpoint.
     */
    String cp_make_recharge_paytm = "cpaa/booking/cp_make_recharge";
    String cp_make_recharge = "cpaa/booking/cp_make_recharge";
    String channelPartnerStatus = "cpaa/index/channelPartnerStatus";
    String is_channel_partner = "cpaa/index/is_channel_partner";
    String register_channel_partner = "cpaa/index/register_channel_partner";
    String saveAgentAgreement = "cpaa/index/saveAgentAgreement";
    String generateOtpforLinking = "cpaa/index/generateOtpforLinking";
    String verifyAgentOtp = "cpaa/index/verifyAgentOtp";
    String cab_list_latest = "cpaa/booking/cp_cab_list_latest";
    String vendorAssignList = "cpaa/booking/vendorAssignList";
    String check_tnc = "vendor/users/check_tnc";
}
