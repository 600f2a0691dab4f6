/*
 * Holds the compile-time values the HTTP layer shares: the server base URL, date, time and
 * content-type formats, relative endpoint paths for customer, vendor, driver and admin routes, and
 * integer codes for discount events, push notifications and HTTP errors. The object has no state
 * and no behaviour; every member is a const val, so the compiler copies each value into the code
 * that reads it, and a changed value only takes effect once callers are rebuilt. Nested objects
 * work as namespaces: the same simple name can appear at top level and inside a nested object, so
 * the qualifier decides which path is read.
 */
package com.galrarel.lib.http

object Constants {
    /**
     * Being const, this flag is fixed when the code is compiled; callers that branch on it may
     * have the unused branch dropped, and changing it needs a rebuild.
     */
    const val isPaymentModeDebug = false

    /**
     * Ends in a slash, while the relative paths below start without one, so joining a path
     * straight onto this value yields a single separator.
     */
    const val API_BASE_URL = "https://api-server.example:6188/api/"
    /**
     * Standard date pattern: four-digit year, then two-digit month and day, separated by hyphens.
     */
    const val API_DATE_FORMAT = "yyyy-MM-dd"
    /**
     * HH is the 24-hour clock field, so an afternoon time reads 14:30:00 rather than 02:30:00.
     */
    const val API_TIME_FORMAT = "HH:mm:ss"
    /**
     * JSON media type with an explicit UTF-8 charset for request bodies.
     */
    const val API_CONTENT_TYPE = "application/json; charset=utf-8"

    /**
     * Customer-side paths share the conapp/ segment, followed by a module (users, lookup, booking,
     * rating, voucher, and others) and an action.
     */
    const val USER_SIGN_IN_URL = "conapp/users/signIn"
    const val USER_SIGN_UP_URL = "conapp/users/signUp"
    const val USER_PROFILE_DETAILS_URL = "conapp/users/profileDetails"
    const val UPDATE_PROFILE_URL = "conapp/users/updateProfile"
    const val UPDATE_PROFILE_IMAGE_URL = "conapp/users/updateProfileImage"
    const val UPDATE_FCM_URL = "conapp/users/updateFcm"

    const val CITY_LIST_URL = "conapp/lookup/cityList"
    const val CITY_BOUNDS_URL = "conapp/lookup/cityBounds"
    const val POPULAR_ROUTES_URL = "conapp/booking/popularRoutes"
    const val AIRPORT_CITIES_URL = "conapp/lookup/airportCities"
    const val PACKAGE_CITY_LIST_URL = "/api/conapp/lookup/packageCityList"
    const val STATE_LIST_URL = "conapp/lookup/stateList"
    const val NEAREST_CITY_LIST_URL = "conapp/lookup/nearestCityList"
    const val DAY_RENTAL_CITY_LIST_URL = "conapp/lookup/dayRentalCityList"

    /**
     * Each path is matched against the server route text exactly, so spelling and case must stay
     * as written.
     */
    const val GET_QUOTE_URL = "conapp/booking/getQuote"
    const val GET_CAB_SERVICE = "conapp/booking/getCabService"
    const val USER_ADDRESS_URL = "conapp/booking/getUserAddress"
    const val BOOKING_LIST_URL = "conapp/booking/list"
    const val UPDATE_BOOKING_URL = "conapp/booking/updateBooking"
    const val CANCEL_BOOKING_URL = "conapp/booking/cancel"
    const val USER_RATING_URL = "conapp/rating/customer"
    const val CREATE_BOOKING_URL = "conapp/booking/create"
    const val CHANGE_PASSWORD_URL = "conapp/users/changePassword"
    const val FORGOT_PASSWORD_URL = "conapp/users/forgotPass"
    const val GET_BOOKING_DETAILS_UN_AUTH_URL = "conapp/booking/getDetailsUnAuth"
    const val GET_BOOKING_DETAILS_URL = "conapp/booking/getDetails"
    const val VALIDATION_AIRPORT_URL = "conapp/booking/validationAirport"
    const val CANCEL_BOOKING_REASON_LIST_URL = "conapp/booking/cancelReasonList"
    const val CANCEL_WARNING_MSG_URL = "conapp/booking/cancelWarningMsg"
    const val USER_LOGOUT_URL = "conapp/users/userLogout"
    const val STATUS_DETAILS_URL = "conapp/users/statusDetails"
    const val TXN_STATUS_URL = "conapp/transaction/txnStatus"
    const val BANNER_LIST_URL = "conapp/booking/getBanner"
    const val PACKAGE_DETAILS_URL = "conapp/booking/getPackageDetails"
    const val GENERATE_CHECKSUM_URL = "conapp/transaction/generateCheckSum"
    const val USER_NOTIFICATION_CREDIT_URL = "conapp/users/notificationCredit"
    const val USER_CREDIT_HISTORY_URL = "conapp/users/creditHistory"
    const val WALLET_HISTORY_URL = "conapp/users/walletHistory"
    const val REDEEM_VOUCHER_URL = "conapp/voucher/redeem"
    /**
     * Holds the same path as REDEEM_VOUCHER_URL, so both names reach the same endpoint.
     */
    const val GIFT_CARD_URL = "conapp/voucher/redeem"
    const val REFER_CODE_URL = "conapp/users/generateReferCode"
    const val SHOW_DRIVER_URL = "conapp/booking/viewDrvDetails"
    const val REGISTER_DEVICE_URL = "conapp/users/registerDevice"
    const val ROUTE_DETAILS_URL = "conapp/booking/routeDetails"
    const val CALL_BACK_URL = "conapp/contact/storeCallBackData"
    const val REVIEW_ATTRIBUTE_URL = "conapp/rating/getAttributes"
    const val GET_PACKAGE_URL = "conapp/booking/getPackages"
    const val CHECK_CMB_STATUS_URL = "conapp/contact/checkCMBStatus"
    const val CANCEL_CMB = "conapp/contact/cancelCMB"
    const val ROUTE_VALIDATE_URL = "conapp/booking/routeValidate"
    /**
     * Integer codes sit among the path strings here, and 301 and 302 must stay distinct for start
     * and stop to be told apart.
     */
    const val SOS_TYPE_START = 301
    const val SOS_TYPE_STOP = 302
    const val ADD_SOS_CONTACT_URL = "conapp/users/sosAddContact"
    const val SOS_TRIGGER_URL = "conapp/users/sosTrigger"
    const val UPDATE_SOS_TRIGGER_URL = "conapp/users/updateSosTrigger"
    const val SOS_TRIP_TRACKING_URL = "conapp/booking/sosTripTracking"
    /**
     * The prefix, not the position in this object, decides the server area: this driver/ path sits
     * among conapp/ paths.
     */
    const val SERVER_TIMESTAMP = "driver/driver/getCurrentServerTimeStamp"
    const val HYPER_LOCATION_URL = "conapp/booking/addAddress"
    const val SOS_CONTACT_LIST_URL = "conapp/users/sosContactList"
    /**
     * An admin/ path; DRIVERS.ASSIGN_LEAD_URL repeats the same string.
     */
    const val ASSIGN_LEAD_URL = "admin/lead/assignLead"
    const val EXTRA_ADDITIONAL_URL = "conapp/booking/extraAdditional"

    const val LOCAL_IMAGE_DIRECTORY = "/AppImages"
    const val IS_CHANNEL_PARTNER = "cpaa/index/is_channel_partner"

    /**
     * Admin route; VALIDATE_VERSION further down differs only in its driver/users/ prefix, so the
     * name chosen picks the server route.
     */
    const val VALIDATE_VERSION_URL = "admin/user/validateversion"


    /**
     * Computed in Int and then widened: 60 * 30 * 1000 = 1,800,000 ms, which is 30 minutes. Larger
     * factors could overflow Int before toLong is applied.
     */
    const val LOCATION_INTERVAL = (60 * 30 * 1000).toLong()
    /**
     * 15 * 60 * 1000 = 900,000 ms, which is 15 minutes, half of LOCATION_INTERVAL.
     */
    const val FASTEST_LOCATION_INTERVAL = (15 * 60 * 1000).toLong()
    /**
     * CAMERA (2) and GALLERY (1) differ, so a result handler can tell the image source from this
     * value alone.
     */
    const val CAMERA = 2
    const val GALLERY = 1

    const val ACTIVE_PROMO_CREDIT_URL = "conapp/promo/getActivePromoCredits"
    const val APPLY_REMOVE_PROMOS_URL = "conapp/promo/applyPromo"
    const val REEDEM_DRIVER_BONUS = "driver/booking/redeem_driver_bonus"

    /*********************************VENDOR API ***************************/
    object VENDOR {
        /**
         * Vendor-side paths; several names here also exist at top level with driver/ paths, so
         * Constants.VENDOR.STORE_CMB_UNSIGNED and Constants.STORE_CMB_UNSIGNED resolve to
         * different routes.
         */
        const val SOCIAL_LOGIN_VENDOR = "vendor/users/signin"
        const val STORE_CMB_UNSIGNED = "vendor/contact/storecmbUnsignedVendor"
        const val CHECK_CMBSTATUS_UNSIGNED = "vendor/contact/checkcmbStatusUnsignedVendor"
        const val CANCEL_CMB_UNSIGNED = "vendor/contact/cancelcmbUnsignedVendor"
        /**
         * The _v1 suffix belongs to the server route name and must be kept.
         */
        const val REQUEST_PAYMENT = "vendor/transaction/storeRequestPaymentFUR_v1"
    }

    /*********************************VENDOR API END***************************/

    const val TOKEN_TYPE = 1
    const val STD_CODE = "91"
    const val DISTANCE = 10f
    /**
     * Voucher paths share the conapp/voucher/ segment with REDEEM_VOUCHER_URL.
     */
    const val VOUCHER_SUMMARY_URL = "conapp/voucher/summary"
    const val VOUCHER_LIST_URL = "conapp/voucher/list"
    const val VOUCHER_CHECKOUT_URL = "conapp/voucher/checkout"
    const val VOUCHER_ORDERS_URL = "conapp/voucher/orders"

    /***************Discount Event Code************/
    object DiscountEventCode {
        /**
         * Codes come in apply/remove pairs: apply is odd and remove is the next even number, so
         * promo is 1/2, coins 3/4 and wallet 5/6.
         */
        const val PROMO_APPLY: Int = 1
        const val PROMO_REMOVE: Int = 2
        const val COINS_APPLY: Int = 3
        const val COINS_REMOVE: Int = 4
        const val WALLET_APPLY: Int = 5
        const val WALLET_REMOVE: Int = 6
    }


    /**
     * Shares the value 2 with CAMERA.
     */
    const val PROMO_REQUEST_CODE = 2
/********************DRIVER API*************************/
    const val ASSIGN_DUTY="driver/booking/list"
    /**
     * The driver-side paths start here; all of them begin with driver/.
     */
    const val EDIT_DRIVER="driver/users/edit"
    const val EDIT_INFO_DRIVER="driver/users/editinfo"

    const val DRIVER_ACCOUNT_BONUS = "driver/booking/driver_account_bonus"

    const val AGENT_COMMISION="driver/users/getAgentCommision"

    const val DRIVER_LAST_LOCATION="driver/users/updateLastLocation"
    /**
     * Version suffixes such as _V2, _V1 and _v1 differ in case between routes and are part of each
     * path.
     */
    const val CURRENT_BOOKING="driver/booking/currentBookings_V2"
    const val STATUS_DETAILS="driver/users/statusDetails_V1"
    const val STORE_CMB_UNSIGNED="driver/contact/storecmbUnsignedDriver"
    const val CANCEL_CMB_UNSIGNED="driver/contact/cancelcmbUnsignedDriver"
    const val OTP_VERIFY="driver/booking/validateOtpFromDriver"
    const val RESEND_OTP="driver/booking/resendOtpToDriver"
    const val SYNC_BOOKING_DATA_DETAILS="driver/track/syncBookingDetails"
    const val BOOKING_VALIDATION="driver/booking/drvBookingValidation_V1"
    const val CMB_STATUS_UNSIGNED="driver/contact/checkcmbStatusUnsignedDriver"
    const val VALIDATE_SESSION="driver/users/validateSession"
    const val COVID_INSTRUCTION="driver/driver/covidInstructions"
    const val UPDATE_VACCINE_STATUS="driver/contact/updateVaccineStatus"
    const val TRIP_COMMENTS="driver/booking/tripComments"
    const val TRIP_COMMENTS_SEND="driver/booking/tripCommentsSyncData"
    const val VALIDATE_VERSION="driver/users/validateversion"
    /**
     * TEMPORARY_LOGIN, SOCIAL_LOGIN and SOCIAL_LINK carry a _v1 suffix, as do their copies in
     * DRIVERS.
     */
    const val TEMPORARY_LOGIN="driver/users/temporaryLogin_v1"
    const val LOGIN_OTP_VERIFY="driver/users/loginByOtp"
    const val LOGIN_OTPVERIFY_SUBMIT="driver/users/validateLoginByOtp"
    const val SOCIAL_LOGIN="driver/users/social_login_v1"
    const val SOCIAL_LINK="driver/users/social_link_v1"
    const val PREF_LANGUAGE="driver/users/driver_pref_language"
    const val SEND_OTP_CUSTOMER="driver/booking/sendOtpToCustomer"
    const val BOOST_IMG_UPLOAD="driver/driver/uploadPckImages_V1"

    /**
     * Integer codes carried in push payloads; the values 500 to 504 also appear in ServerErrors,
     * so a code must be compared against the object it came from.
     */
    object FCMNotificationCode {
        /**
         * FCM Notification Code (Server Side)
         */
        const val CODE_VENDOR_ASSIGNED: Int = 500
        /**
         * 500 to 509 run in sequence, and after them come the separate values 520, 530, 531 and
         * 538.
         */
        const val CODE_CABDRIVER_ASSIGNED: Int = 501
        const val CODE_COMPLETED: Int = 502
        const val CODE_SETTLED: Int = 503
        const val CODE_VENDOR_DENY: Int = 504
        const val CODE_USER_CANCEL: Int = 505
        const val CODE_PENDING: Int = 506
        const val CODE_MODIFIED: Int = 507
        const val CODE_REGISTER_CONFIRM: Int = 508
        const val CODE_DELETED: Int = 509
        const val CODE_NOTIFICATION_CREDIT: Int = 520
        const val CODE_PROMO: Int = 530
        const val CODE_MISCELLANEOUS: Int = 531
        const val CODE_IMPORTANT_REMINDER: Int = 538
    }

    /**
     * Server Errors
     */
    object ServerErrors {
        /**
         * The values are the standard HTTP status codes, so they can be compared directly with a
         * response's status.
         */
        const val REQUEST_TIMEOUT = 408
        const val BAD_GATEWAY = 502
        const val SERVER_MAINTAINENCE = 503
        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401
        const val PAYMENT_REQUIRED = 402
        const val FORBIDDEN = 403
        const val RESPONSE_NOT_FOUND = 404
        const val INTERNAL_SERVER_ERROR = 500
        const val NOT_IMPLEMENTED = 501
        const val GATEWAY_TIMEOUT = 504
    }

    /******************DRIVER API END**************************/

    object DRIVERS {
        /**
         * Repeats top-level driver paths with identical strings, so Constants.CURRENT_BOOKING and
         * Constants.DRIVERS.CURRENT_BOOKING are equal, and editing a path in one place means
         * editing it in the other.
         */
        const val DRIVER_LAST_LOCATION = "driver/users/updateLastLocation"
        const val CURRENT_BOOKING = "driver/booking/currentBookings_V2"
        const val STATUS_DETAILS= "driver/users/statusDetails_V1"
        const val BOOKING_VALIDATION="driver/booking/drvBookingValidation_V1"
        const val RESEND_OTP="driver/booking/resendOtpToDriver"
        const val OTP_VERIFY="driver/booking/validateOtpFromDriver"
    /**
     * The trailing semicolons on this line and the next are optional in Kotlin and change nothing.
     */
    const val ASSIGN_LEAD_URL = "admin/lead/assignLead";
     const val SYNC_BOOKING_DATA_DETAILS="driver/track/syncBookingDetails";
     const val VALIDATE_VERSION="driver/users/validateversion"
    const val TEMPORARY_LOGIN="driver/users/temporaryLogin_v1"
    const val SOCIAL_LOGIN="driver/users/social_login_v1"
    const val SOCIAL_LINK="driver/users/social_link_v1"
    const val PREF_LANGUAGE="driver/users/driver_pref_language"
    const val VALIDATE_SESSION="driver/users/validateSession"
    /**
     * Same admin path as the top-level VALIDATE_VERSION_URL; VALIDATE_VERSION in this object uses
     * the driver/users/ route instead.
     */
    const val VALIDATE_VERSION_URL= "admin/user/validateversion"
        const val STORE_CMB_UNSIGNED="driver/contact/storecmbUnsignedDriver"
        const val CANCEL_CMB_UNSIGNED="driver/contact/cancelcmbUnsignedDriver"
        const val CMB_STATUS_UNSIGNED="driver/contact/checkcmbStatusUnsignedDriver"
        const val COVID_INSTRUCTION="driver/driver/covidInstructions"
        const val UPDATE_VACCINE_STATUS="driver/contact/updateVaccineStatus"

    }
}
