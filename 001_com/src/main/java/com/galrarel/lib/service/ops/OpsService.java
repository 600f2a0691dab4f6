/*
 * Declares the Retrofit endpoints for the admin operations API. Each method maps to one path
 * relative to the Retrofit base URL, and Retrofit builds the request from the annotations: String
 * and int parameters become headers or query values, and @Body objects are serialized by the
 * converter the Retrofit instance was built with. Most calls carry an X-REST-TOKEN string and an
 * X-REST-TYPE int as headers, and nothing here stores them, so the caller supplies both on every
 * call. Four paths are declared twice as overloads that differ in the headers or body they send.
 * Each method returns an unexecuted Call, which can be run once with execute or enqueue.
 */
package com.galrarel.lib.service.ops;

import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.model.ops.ProfileDetails;
import com.galrarel.lib.model.ops.Shift;
import com.galrarel.lib.model.ops.addNewCab.ResponseAddNewCab;
import com.galrarel.lib.model.ops.allVendorList.ResponseAllVendorList;
import com.galrarel.lib.model.ops.assignedLead.AssignedLeadResponse;
import com.galrarel.lib.model.ops.booking.BookingListResponse;
import com.galrarel.lib.model.ops.booking.BookingViewResponse;
import com.galrarel.lib.model.ops.delegatedBookingList.DelegatedBookingRequest;
import com.galrarel.lib.model.ops.delegatedBookingList.DelegatedBookingResponse;
import com.galrarel.lib.model.ops.driver.DriverListResponse;
import com.galrarel.lib.model.ops.driver.ResponseAddNewDriver;
import com.galrarel.lib.model.ops.editCab.RequestEditCab;
import com.galrarel.lib.model.ops.editCab.ResponseEditCab;
import com.galrarel.lib.model.ops.escalationBookingList.EscalationBookingListResponse;
import com.galrarel.lib.model.ops.fcm.FCMRequest;
import com.galrarel.lib.model.ops.fcm.FCMResponse;
import com.galrarel.lib.model.ops.qrcode.QRActivationResponse;
import com.galrarel.lib.model.ops.qrcode.QRAllocationRequest;
import com.galrarel.lib.model.ops.qrcode.QRAllocationResponse;
import com.galrarel.lib.model.ops.qrcode.QROtpVerificationRequest;
import com.galrarel.lib.model.ops.qrcode.QROtpVerificationResponse;
import com.galrarel.lib.model.ops.qrcode.QRScanRequest;
import com.galrarel.lib.model.ops.qrcode.QRScanResponse;
import com.galrarel.lib.model.ops.remarks.AddRemarkResponse;
import com.galrarel.lib.model.ops.scq.BookingSearchRequest;
import com.galrarel.lib.model.ops.scq.BookingSearchResponse;
import com.galrarel.lib.model.ops.scq.EntityRequest;
import com.galrarel.lib.model.ops.scq.EntityResponse;
import com.galrarel.lib.model.ops.scq.SRRequest;
import com.galrarel.lib.model.ops.scq.SRResponse;
import com.galrarel.lib.model.ops.sessionValidate.ValidateRequest;
import com.galrarel.lib.model.ops.sessionValidate.ValidateResponse;
import com.galrarel.lib.model.ops.shiftStatus.StatusResponse;
import com.galrarel.lib.model.ops.vehicleList.VehicleListResponse;
import com.galrarel.lib.model.ops.vendorList.VendorInfoResponse;
import com.galrarel.lib.model.ops.vendorList.VendorListResponse;
import com.galrarel.lib.model.ops.versionValidate.RequestVersionValidate;
import com.galrarel.lib.model.ops.versionValidate.ResponseVersionValidate;

import gozo.com.common.Teamdata;
import gozo.com.driver.Driver;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface OpsService {

    /**
     * Sends its only input as a data query value on a POST with no body and no token headers, and
     * the reply is parsed as a ReturnSet wrapping a String.
     */
    @POST("admin/user/login")
    Call<ReturnSet<String>> login(
            @Query("data") String param
    );

    /**
     * Sends only the two headers and no body; Retrofit writes the int restType into the header as
     * decimal text.
     */
    @POST("admin/user/adminProfile")
    Call<ProfileDetails> profileDetails(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType
    );

    /**
     * Both overloads post the same FCMRequest body to one path, but this one sends no token
     * headers.
     */
    @POST("admin/user/devicetokenfcm")
    Call<FCMResponse> updateFCM(
            @Body FCMRequest request
    );

    /**
     * Posts the same body as the overload above, with the token and type headers added.
     */
    @POST("admin/user/devicetokenfcm")
    Call<FCMResponse> updateFCM(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body FCMRequest request
    );

    /**
     * Unlike profileDetails, this call also posts a ValidateRequest body alongside the token
     * headers.
     */
    @POST("admin/user/validate")
    Call<ValidateResponse> sessionCheck(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body ValidateRequest request
    );

    /**
     * Posts only the version request body, with no token headers.
     */
    @POST("admin/user/validateversion")
    Call<ResponseVersionValidate> versionCheck(
            @Body RequestVersionValidate request
    );

    @Multipart
    @POST("admin/vendor/uploadImage")
    Call<VendorInfoResponse> uploadImage(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Part MultipartBody.Part fileToUpload,
            @Part("name") RequestBody filename
    );

    /**
     * Posts a Shift body. workingStatus below reads back the same StatusResponse type without
     * sending a body.
     */
    @POST("admin/user/shiftOnOffStatus")
    Call<StatusResponse> shiftStatus(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body Shift shift
    );

    @POST("admin/user/checkOnOffStatus")
    Call<StatusResponse> workingStatus(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType
    );

    /**
     * Packs the whole request into one data query value. Retrofit URL-encodes it by default, so
     * the caller passes the text unencoded.
     */
    @GET("admin/user/list")
    Call<BookingListResponse> bookingList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("data") String data
    );

    /**
     * Uses the same data query convention as bookingList, but as a POST with no body.
     */
    @POST("admin/user/bookingView")
    Call<BookingViewResponse> bookingView(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("data") String data
    );

    /**
     * Posts to the escalation list path with no body. The overload below sends filters as a string
     * map instead.
     */
    @POST("admin/booking/getEscalationList")
    Call<EscalationBookingListResponse> escalationBookingList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType
    );

    /**
     * The map is serialized as the JSON body, so each key and value is sent as a string.
     */
    @POST("admin/booking/getEscalationList")
    Call<EscalationBookingListResponse> escalationBookingList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body HashMap<String, String> map
    );

    /**
     * Fetches the delegation list with no body. delegatedBookingListWithSearchQuery posts to the
     * same path with a search request.
     */
    @POST("admin/booking/getDelegationList")
    Call<DelegatedBookingResponse> delegatedBookingList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType
    );

    /**
     * Posts to the same path as delegatedBookingList, adding a DelegatedBookingRequest body.
     */
    @POST("admin/booking/getDelegationList")
    Call<DelegatedBookingResponse> delegatedBookingListWithSearchQuery(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body DelegatedBookingRequest request
    );

    /**
     * The remark travels in the data query value of a POST that has no body.
     */
    @POST("admin/user/addRemarks")
    Call<AddRemarkResponse> addRemarks(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("data") String data
    );


    /**
     * page_no is passed as a String. If page_no or search_txt is null, Retrofit leaves that query
     * value out of the URL instead of sending it empty.
     */
    @GET("admin/driver/list")
    Call<DriverListResponse> driverList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("page_no") String page_no,
            @Query("search_txt") String search_txt
    );

    /**
     * Uses the same page_no and search_txt paging as driverList.
     */
    @GET("admin/vehicle/list")
    Call<VehicleListResponse> vehicleList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("page_no") String page_no,
            @Query("search_txt") String search_txt
    );

    /**
     * Posts a Driver object as the JSON body.
     */
    @POST("admin/driver/addContact")
    Call<ResponseAddNewDriver> addDriver(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body Driver driver
    );

    /**
     * Sends only the two headers as a GET, so no cab details travel with this request.
     */
    @GET("admin/vehicle/checkExisting")
    Call<ResponseAddNewCab> addNewCab(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType
    );

    /**
     * The edited cab data travels only in the RequestEditCab body.
     */
    @POST("admin/vehicle/edit")
    Call<ResponseEditCab> editCab(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body RequestEditCab requestEditCab
    );

    /**
     * Uses the same paging query pair as driverList, under the parameter names page and text.
     */
    @GET("admin/vendor/list")
    Call<VendorListResponse> vendorList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("page_no") String page,
            @Query("search_txt") String text
    );

    /**
     * The vendor is selected by the vnd_id query value.
     */
    @GET("admin/vendor/editinfo")
    Call<VendorInfoResponse> vendorInfo(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("vnd_id") String vendorId
    );

    /**
     * Sends only search_txt, with no page number.
     */
    @GET("admin/vendor/listDropDown")
    Call<ResponseAllVendorList> allVendorList(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("search_txt") String text
    );

    /**
     * Posts a Teamdata body.
     */
    @POST("admin/lead/assignLead")
    Call<AssignedLeadResponse> assignLead(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body Teamdata teamdata
    );

    /**
     * The OTP check travels in the request body.
     */
    @POST("admin/qr/otpVerification")
    Call<QROtpVerificationResponse> qrOtpVerification(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body QROtpVerificationRequest requestStatus
    );

    /**
     * Allocation details are posted as a body.
     */
    @POST("admin/qr/allocation")
    Call<QRAllocationResponse> allocateQRCode(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Body QRAllocationRequest requestStatus
    );

    /**
     * Sends two unnamed parts, each a MultipartBody.Part carrying its own form name, while data
     * goes in the URL beside the multipart body.
     */
    @Multipart
    @POST("admin/qr/activation")
    Call<QRActivationResponse> qrActivation(
            @Header("X-REST-TOKEN") String accessToken,
            @Header("X-REST-TYPE") int restType,
            @Query("data") String data,
            @Part MultipartBody.Part qr_front_img,
            @Part MultipartBody.Part qr_back_img
    );

    // SCQ
    @GET("admin/qr/entityType")
    Call<EntityResponse> getEntityType(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps
    );

    /**
     * Sends no headers, query or body.
     */
    @GET("admin/scq/getAllPersons")
    Call<EntityResponse> getAllPersons();

    /**
     * Like getAllPersons, this call sends no headers or body.
     */
    @GET("admin/scq/getAllTeams")
    Call<EntityResponse> getAllTeams();

    /**
     * Posts an EntityRequest body to filter the sticker list. The overload below posts to the same
     * path without one.
     */
    @POST("admin/qr/list")
    Call<EntityResponse> getQRStickerList(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps,
            @Body EntityRequest entityRequest
    );

    /**
     * Same path as the overload above, with no body.
     */
    @POST("admin/qr/list")
    Call<EntityResponse> getQRStickerList(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps
    );

    /**
     * Shares the EntityRequest and EntityResponse types with getQRStickerList but posts to the
     * user entity list path.
     */
    @POST("admin/user/entityList")
    Call<EntityResponse> getEntityName(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps,
            @Body EntityRequest entityRequest
    );

    /**
     * The whole service request is posted as an SRRequest body.
     */
    @POST("admin/scq/add")
    Call<SRResponse> createSR(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps,
            @Body SRRequest srRequest
    );

    /**
     * The scanned QR details are posted as a QRScanRequest body.
     */
    @POST("admin/qr/activationSearch")
    Call<QRScanResponse> getQRDetails(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps,
            @Body QRScanRequest qrScanRequest
    );

    /**
     * The booking search criteria travel in the body.
     */
    @POST("admin/scq/getBookingDetails")
    Call<BookingSearchResponse> getBookingDetails(
            @Header("X-REST-TOKEN") String xrest,
            @Header("X-REST-TYPE") int schedulerTypeOps,
            @Body BookingSearchRequest bookingSearchRequest
    );
}
