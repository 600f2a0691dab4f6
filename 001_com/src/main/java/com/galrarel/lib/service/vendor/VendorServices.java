/*
 * Declares the Retrofit endpoints for the vendor API. Every method returns a Call whose reply is
 * parsed into a ReturnSet wrapping a Gson JsonObject, so callers read fields by name rather than
 * through typed models. Most calls pass an X-REST-TOKEN string and an X-REST-TYPE int as headers,
 * while the sign-in and the four unsigned-vendor contact calls send only a body. Request bodies
 * are domain objects serialized by the Retrofit converter, and the one multipart upload sends its
 * image as a part and its other data in the URL.
 */
package com.galrarel.lib.service.vendor;

import com.google.gson.JsonObject;
import com.galrarel.lib.components.ReturnSet;

import gozo.com.booking.AssignBooking;
import gozo.com.booking.Trip;
import gozo.com.cab.Cab;
import gozo.com.common.Authentication;
import gozo.com.common.CallMeBack;
import gozo.com.common.LastLocationTrack;
import gozo.com.common.NotificationInboxRequest;
import gozo.com.common.Notificationitemdelrequest;
import gozo.com.common.Notificationreadrequest;
import gozo.com.common.PaginatingRequests;
import gozo.com.common.Payment;
import gozo.com.common.TransactionSummary;
import gozo.com.driver.Driver;
import gozo.com.vendor.Callmebackrequest;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VendorServices {

    /**
     * A GET that sends only the two headers.
     */
    @GET("vendor/booking/bidStatusList")
    Call<ReturnSet<JsonObject>> bidStatusList(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeV
    );

    /**
     * Posts the Authentication body with no token headers.
     */
    @POST("vendor/users/signin")
    Call<ReturnSet<JsonObject>> socialLoginPartner(
            @Body Authentication authentication
    );


    /**
     * This call and the two below post a CallMeBack body without token headers to check, cancel
     * and store a call-me-back request.
     */
    @POST("vendor/contact/checkcmbStatusUnsignedVendor")
    Call<ReturnSet<JsonObject>> checkCMBstatusUnsignedVendor(
            @Body CallMeBack callMeBack
    );

    /**
     * Posts the same CallMeBack type as the status check, to the cancel path.
     */
    @POST("vendor/contact/cancelcmbUnsignedVendor")
    Call<ReturnSet<JsonObject>> cancelCMBstatusUnsignedVendor(
            @Body CallMeBack cancel
    );

    /**
     * Stores a call-me-back request from a CallMeBack body.
     */
    @POST("vendor/contact/storecmbUnsignedVendor")
    Call<ReturnSet<JsonObject>> storeCMBUnsignedVendor(
            @Body CallMeBack callMeBack
    );

    /**
     * Does the same store action at the V1 path with a Callmebackrequest body. Its Java name
     * differs from storeCMBUnsignedVendor only by letter case.
     */
    @POST("vendor/contact/storecmbUnsignedVendorV1")
    Call<ReturnSet<JsonObject>> storecmbUnsignedVendor(
            @Body Callmebackrequest callMeBack
    );

    /**
     * Reuses the CallMeBack type as the payment request body, with the token headers added.
     */
    @POST("vendor/transaction/storeRequestPaymentFUR_v1")
    Call<ReturnSet<JsonObject>> requestPayment(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body CallMeBack callMeBack
    );

    /**
     * Posts a Payment body to start a payment.
     */
    @POST("vendor/transaction/payment_initiate")
    Call<ReturnSet<JsonObject>> requestrazorPayment(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeV,
            @Body Payment payment
    );

    /**
     * Posts a TransactionSummary body to the transaction status path.
     */
    @POST("vendor/transaction/txnStatus_v1")
    Call<ReturnSet<JsonObject>> paymentSummary(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeV,
            @Body TransactionSummary tarnsactionSummary
    );



    // Upload profile image
    @Multipart
    @POST("vendor/users/edit_new")
    Call<ReturnSet<JsonObject>> VendorprofileimageUpload(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Part MultipartBody.Part fileToUpload,
            @Query("data") String param
    );

    // Update location
    @POST("vendor/users/updateLastLocationNew")
    Call<ReturnSet<JsonObject>> sendLastLocation(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body LastLocationTrack loc
    );

    /**
     * This call and gnowAllocatedBidDetails both post a Trip body, to different paths.
     */
    @POST("vendor/booking/gnowTripDetails")
    Call<ReturnSet<JsonObject>>  gnowTripDetails (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Trip tripDetails
    );

    /**
     * Uses the same Trip body as gnowTripDetails, for allocated bid details.
     */
    @POST("vendor/booking/gnowAllocatedBidDetails")
    Call<ReturnSet<JsonObject>>  gnowAllocatedBidDetails (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Trip tripDetails
    );


    /**
     * Accept and deny both post an AssignBooking body, so the path alone decides the action.
     */
    @POST("vendor/booking/bidAcceptGnow")
    Call<ReturnSet<JsonObject>>  gnowAssign (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * Posts the same AssignBooking body as gnowAssign, to the deny path.
     */
    @POST("vendor/booking/bidDenyGnow")
    Call<ReturnSet<JsonObject>>  gnowDeny (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * Posts an AssignBooking body to get the cabs for a trip. gnowDriverList does the same for
     * drivers.
     */
    @POST("vendor/vehicle/tripGetList")
    Call<ReturnSet<JsonObject>>  gnowCabList (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * Same body type as gnowCabList, sent under the driver path.
     */
    @POST("vendor/driver/tripGetList")
    Call<ReturnSet<JsonObject>> gnowDriverList (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * The older log call pages with PaginatingRequests, while notificationinbox uses the v2 path
     * with its own request type.
     */
    @POST("vendor/vendor/notificationLog")
    Call<ReturnSet<JsonObject>> notificationHistory(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body PaginatingRequests notificationLogRequest
    );

    /**
     * Marks notifications read using the Notificationreadrequest body.
     */
    @POST("vendor/vendor/processReadNotification")
    Call<ReturnSet<JsonObject>> notificationread(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Notificationreadrequest readRequest

    );
    /**
     * Deletes notification items by posting a Notificationitemdelrequest to the update log path.
     */
    @POST("vendor/vendor/updateNotificationLog")
    Call<ReturnSet<JsonObject>> notificationindexhistorydelete(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Notificationitemdelrequest deleterequest

    );

    /**
     * Pulls the inbox from the v2 log path with a NotificationInboxRequest body.
     */
    @POST("vendor/vendor/notificationLogv2")
    Call<ReturnSet<JsonObject>> notificationinbox(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body NotificationInboxRequest notificationLogRequest
    );

    /**
     * This call and gnowSomeProblemToGo post the same AssignBooking body, so only the path tells
     * the server which answer was given.
     */
    @POST("vendor/booking/gnowReadyToGo")
    Call<ReturnSet<JsonObject>> gnowReadyToGo (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * Posts the same body as gnowReadyToGo, to the problem path.
     */
    @POST("vendor/booking/gnowSomeProblemToGo")
    Call<ReturnSet<JsonObject>> gnowSomeProblemToGo (
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body AssignBooking assignBooking
    );

    /**
     * Posts a Cab body to the vehicle link check.
     */
    @POST("vendor/vehicle/checkLinking")
    Call<ReturnSet<JsonObject>> checkLinkingVehicle(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Cab cab
    );

    /**
     * Posts a Driver body to the driver link check, beside checkLinkingVehicle.
     */
    @POST("vendor/driver/checkLinking")
    Call<ReturnSet<JsonObject>> linkDriver(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeVendor,
            @Body Driver driverRequest
    );

}
