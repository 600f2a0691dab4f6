/*
 * Declares the Retrofit endpoints for driver operations, one server path per method. Each method
 * returns a Call that sends nothing until it is executed or enqueued, and a Call runs only once
 * unless cloned. Most methods put the session token in the X-REST-TOKEN header and an int in
 * X-REST-TYPE. They pass any input in one of three ways: a string in the data query parameter, a
 * model serialized as the request body, or multipart parts for file uploads. Most replies come
 * wrapped in ReturnSet with a JsonObject, JsonArray, String or model payload, and a few are read
 * raw. Paths are relative, so they resolve against the base URL of the Retrofit instance that
 * builds this interface.
 */
package com.galrarel.lib.service.driver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.model.AddSosContactModel;
import com.galrarel.lib.model.ChangePasswordModel;
import com.galrarel.lib.model.DestinationNotesModel;
import com.galrarel.lib.model.ForgetPasswordModel;
import com.galrarel.lib.model.RedeemDriverBonusModel;
import com.galrarel.lib.model.RegisterDriverModel;
import com.galrarel.lib.model.driverListModel;

import gozo.com.booking.Booking;
import gozo.com.booking.Boost;
import gozo.com.booking.Event;
import gozo.com.common.Authentication;
import gozo.com.common.CallMeBack;
import gozo.com.common.Device;
import gozo.com.common.Driver;
import gozo.com.common.OtpVerification;
import gozo.com.common.User;
import gozo.com.common.Vaccination;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Several paths are declared more than once, either as Java overloads or under different names.
 * The variants differ in how the request is built or how the reply is parsed, and a caller selects
 * one by the name and arguments it uses.
 */
public interface DriverServices {

    /**
     * A GET with only the two headers and no body or query, whose payload is left as an untyped
     * JsonObject for the caller to read.
     */
    @GET("driver/users/verifyOTP")
    Call<ReturnSet<JsonObject>> sendOTP(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * The Device is serialized as the JSON body next to the two headers; the code the driver
     * entered goes as the otp parameter, for the server to check.
     */
    @POST("driver/users/validateLoginByOtp")
    Call<ReturnSet<JsonObject>> validOtpVerifySubmit(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("otp") String otp,
            @Body Device request);

    /**
     * Sends only X-REST-TOKEN, with no X-REST-TYPE header and no body, so the token is the only
     * input to this call.
     */
    @POST("driver/users/validateSession")
    Call<ReturnSet<JsonObject>> validSession(
            @Header("X-REST-TOKEN") String token);

    /**
     * Takes no token header and can be called without one. The Authentication type is both the
     * body sent and the type the ReturnSet payload is parsed into.
     */
    @POST("driver/users/social_login_v1")
    Call<ReturnSet<Authentication>> socialLogin(
            @Body Authentication request);

    /**
     * Takes the same Authentication body as socialLogin, but also sends both headers and reads
     * back a plain JsonObject, so the caller needs a token first.
     */
    @POST("driver/users/social_link_v1")
    Call<ReturnSet<JsonObject>> socialLink(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body Authentication request);

    @GET("driver/users/loginByOtp")
    Call<ReturnSet<JsonObject>> validLoginOtp(
            @Header("X-REST-TOKEN") String token);

    /**
     * Sends no headers. The User body is the only input, and the payload is parsed as a Driver.
     */
    @POST("driver/users/temporaryLogin_v1")
    Call<ReturnSet<Driver>> temporaryLogin(
            @Body User user);

    //>>>>>>>>>>>>>>For Drop Location .......

    @POST("driver/booking/addDestinationNote")
    Call<ReturnSet<JsonObject>> addNote(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String Data);


    /**
     * Marked deprecated. It targets the same path as the overload below but encodes its input as
     * the data query string instead of a request body.
     */
    @POST("driver/booking/getDestinationNoteList")
    @Deprecated
    Call<ReturnSet<JsonObject>> getDestinatioNotes(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String Data);

    /**
     * Selected over the deprecated overload when a DestinationNotesModel is passed. The model is
     * serialized by the Retrofit converter as the body.
     */
    @POST("driver/booking/getDestinationNoteList")
    Call<ReturnSet<JsonObject>> getDestinatioNotes(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body DestinationNotesModel mDestinationNotesModel);


    /**
     * A GET, so the data string travels only in the URL query. The reply stays untyped.
     */
    @GET("driver/booking/getDestinationNoteAreaType")
    Call<ReturnSet<JsonObject>> getDestinationNoteAreaType(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String Data);
    //<<<<<<<<<<<<<<<< ...... For Drop Location

    @POST("driver/users/editinfo")
    Call<ReturnSet<String>> editinfoDriver(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    @POST("driver/booking/drivertripdetails")
    Call<ReturnSet<JsonObject>> drivertripdetails(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * A GET with only the two headers. Unlike most calls here, its payload is parsed as a String.
     */
    @GET("driver/users/logout")
    Call<ReturnSet<String>> logout(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * Uses the cpaa path rather than driver/, yet resolves against the same base URL and sends the
     * same headers plus the data query.
     */
    @POST("cpaa/index/is_channel_partner")
    Call<ReturnSet<JsonObject>> channelPartner(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    @POST("driver/booking/list")
    Call<ReturnSet<JsonObject>> assignDuty(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * Parses the payload as a JsonArray inside ReturnSet. driver_account_bonus below posts to the
     * same path but reads the reply as a bare JsonObject.
     */
    @POST("driver/booking/driver_account_bonus")
    Call<ReturnSet<JsonArray>> driverbonus(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * Posts to the same path as redeem_driver_bonus, but sends its input as the data query string
     * and reads the reply as a ReturnSet.
     */
    @POST("driver/booking/redeem_driver_bonus")
    Call<ReturnSet<JsonObject>> redemdriverbonus(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * Its path begins with users/ instead of driver/users/. The contact travels as the
     * AddSosContactModel body.
     */
    @POST("users/addSOSContact")
    Call<ReturnSet<JsonObject>> addsoscontact(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body AddSosContactModel addSosContactModel);

    /**
     * GET counterpart to addsoscontact under the same users/ prefix, taking no input beyond the
     * headers.
     */
    @GET("users/sosContactList")
    Call<ReturnSet<JsonObject>> sosContactList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * This POST has no body parameter, so Retrofit sends an empty request body and the data string
     * goes only in the query.
     */
    @POST("driver/booking/tripTracking")
    Call<ReturnSet<JsonObject>> tripTracking(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String Data);

    /**
     * Posts to driver/users/change_password with a ChangePasswordModel body. This is separate from
     * the conapp changePassword calls declared elsewhere, which use a different path, model and
     * reply type.
     */
    @POST("driver/users/change_password")
    Call<ReturnSet<JsonObject>> change_password(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body ChangePasswordModel changePasswordModel);


    /**
     * Takes no arguments and sends no headers, so it can run before any token exists. The reply is
     * an untyped JsonObject.
     */
    @GET("driver/driver/getCurrentServerTimeStamp_V1")
    Call<ReturnSet<JsonObject>> getserverTime();

    /**
     * forget_password and new_password send the same ForgetPasswordModel body type with both
     * headers to different paths, and each is answered with a String payload.
     */
    @POST("driver/users/forgotpass")
    Call<ReturnSet<String>> forget_password(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body ForgetPasswordModel mForgetPasswordModel);

    @POST("driver/users/newpassword")
    Call<ReturnSet<String>> new_password(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body ForgetPasswordModel mForgetPasswordModel);

    //Covid Instruction
    @GET("driver/driver/covidInstructions")
    Call<ReturnSet<JsonObject>> covidInstruction(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);


    //Vaccination
    @POST("driver/contact/updateVaccineStatus")
    Call<ReturnSet<JsonObject>> vaccineStatusUpdate(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body Vaccination vaccinatione);

    //LOADING...and basic urls......>>>>
    @POST("driver/users/citiesList")
    Call<ReturnSet<JsonObject>> citiesList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);
    //<<<<<......

    @POST("driver/users/getAgentCommision")
    Call<ReturnSet<JsonObject>> agentCommision(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * Shares its path with the currentBooking overload further down. This variant sends no body
     * and reads an untyped JsonObject, while that one sends a Booking and parses the payload as a
     * Booking.
     */
    @POST("driver/booking/currentBookings_V2")
    Call<ReturnSet<JsonObject>> currentBooking(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    @GET("driver/users/statusDetails_V1")
    Call<ReturnSet<JsonObject>> statusDetails(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * The location goes as the data query string, so the POST body is empty.
     */
    @POST("driver/users/updateLastLocation")
    Call<ReturnSet<JsonObject>> sendLastLocation(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String Data);

    /**
     * Deprecated multipart upload to syncBookingFiles. The file is a prebuilt MultipartBody.Part
     * that carries its own part name, and the data string rides in the URL query rather than in a
     * part.
     */
    @POST("driver/Track/syncBookingFiles")
    @Deprecated
    @Multipart
    Call<ReturnSet<JsonObject>> synchronizeFileUpload(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Part MultipartBody.Part image,
            @Query("data") String data);

    /**
     * Overload for the V1 path. It takes the same file part, but the Event is added as a second
     * part named data, serialized by the Retrofit converter instead of being placed in the URL.
     */
    @POST("driver/Track/syncBookingFilesV1")
    @Multipart
    Call<ReturnSet<JsonObject>> synchronizeFileUpload(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Part MultipartBody.Part image,
            @Part("data") Event data);

    /**
     * Has the same two-part shape as the V1 sync upload, with a Boost object as the data part.
     */
    @POST("driver/driver/uploadPckImages_V1")
    @Multipart
    Call<ReturnSet<JsonObject>> uploadImage(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Part MultipartBody.Part image,
            @Part("data") Boost data);

    /**
     * The whole JsonArray becomes the request body, so several records can be sent in one request.
     */
    @POST("driver/track/syncBookingDetails")
    Call<ReturnSet<JsonObject>> syncBookingDataDetails(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body JsonArray syncBookingDataModel);

    @POST("driver/cabavailabilities/vendorlist")
    Call<ReturnSet<JsonObject>> vendorList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    /**
     * Takes a data query string, while vendorList above sends only the headers.
     */
    @POST("driver/cabavailabilities/list")
    Call<ReturnSet<JsonObject>> availableCabList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    //<.....Crating code ......

    @POST("driver/vehicle/getlist")
    Call<ReturnSet<JsonObject>> cabList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body driverListModel driverListModel);

    /**
     * cabList and drvList post the same driverListModel body type, to vehicle/getlist and
     * driver/getlist respectively.
     */
    @POST("driver/driver/getlist")
    Call<ReturnSet<JsonObject>> drvList(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body driverListModel driverListModel);

    /**
     * submitAvailableCab and delAvailableCab both send their input as the data query. The removal
     * is a GET and returns a String payload instead of a JsonObject.
     */
    @POST("driver/cabavailabilities/create")
    Call<ReturnSet<JsonObject>> submitAvailableCab(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    @GET("driver/cabavailabilities/remove")
    Call<ReturnSet<String>> delAvailableCab(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);
    //....Crating code .....>

    @GET("driver/track/syncIncompleteBookingDetails")
    Call<ReturnSet<Object>> syncIncompleteBookingDetails(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);

    @POST("driver/users/driver_pref_language")
    Call<ReturnSet<JsonObject>> prefLanguage(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * Sends no token header, and the data query string is its only input.
     */
    @POST("driver/booking/drvBookingValidation_V1")
    Call<ReturnSet<JsonObject>> validBooking(
            @Query("data") String data);

    /**
     * The overload of currentBooking selected when a Booking is passed. The same Booking type is
     * serialized as the body and used for the ReturnSet payload.
     */
    @POST("driver/booking/currentBookings_V2")
    Call<ReturnSet<Booking>> currentBooking(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body Booking booking_id);

    /**
     * Posts the data query string to users/edit. It is distinct from editinfoDriver, which sends
     * only headers to users/editinfo.
     */
    @POST("driver/users/edit")
    Call<ReturnSet<JsonObject>> editdriver(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * The registration input goes as a RegisterDriverModel body, and both headers are still sent.
     */
    @POST("driver/users/registerDriver")
    Call<ReturnSet<JsonObject>> register_new_driver(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body RegisterDriverModel data);

    @POST("driver/users/devicefcmtoken")
    Call<ReturnSet<JsonObject>> deviceFcmToken(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * Not wrapped in ReturnSet, like driver_account_bonus: the screen reads isAccountAdded and msg
     * from the top level of the reply.
     */
    @POST("driver/booking/redeem_driver_bonus")
    Call<JsonObject> redeem_driver_bonus(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body RedeemDriverBonusModel data);

    @POST("driver/booking/sendOtpToCustomer")
    Call<ReturnSet<JsonObject>> otpStatusUpdate(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * tripcomment and tripcommentsend both parse a JsonArray payload and take the data query
     * string. They differ only in path.
     */
    @POST("driver/booking/tripComments")
    Call<ReturnSet<JsonArray>> tripcomment(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    @POST("driver/booking/tripCommentsSyncData")
    Call<ReturnSet<JsonArray>> tripcommentsend(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * otpVerifaction and resendOtp send the same OtpVerification body with both headers and differ
     * only in path.
     */
    @POST("driver/booking/validateOtpFromDriver")
    Call<ReturnSet<JsonObject>> otpVerifaction(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body OtpVerification otpVerification);

    @POST("driver/booking/resendOtpToDriver")
    Call<ReturnSet<JsonObject>> resendOtp(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Body OtpVerification otpVerification);


    /**
     * The reply is not wrapped in ReturnSet, so the caller reads its fields from the top level.
     * driverbonus above posts to the same path and expects a wrapped JsonArray.
     */
    @POST("driver/booking/driver_account_bonus")
    Call<JsonObject> driver_account_bonus(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type);


    /**
     * Uses the same path as ApplicationService.versionCheck but adds the two headers. Both
     * variants send data as the query and expect a String payload.
     */
    @GET("driver/users/validateversion")
    Call<ReturnSet<String>> versionCheck(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    /**
     * storeCallMeBack, checkCMBStatus and cancelCMB each send both headers and the data query
     * string to their own contact path.
     */
    @POST("driver/contact/storeCMB")
    Call<ReturnSet<JsonObject>> storeCallMeBack(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);


    @POST("driver/contact/checkCMBStatus")
    Call<ReturnSet<JsonObject>> checkCMBStatus(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);

    @POST("driver/contact/cancelCMB")
    Call<ReturnSet<JsonObject>> cancelCMB(
            @Header("X-REST-TOKEN") String token,
            @Header("X-REST-TYPE") int type,
            @Query("data") String data);


    /**
     * These unsigned-driver variants of the call-me-back set send no headers at all, so the
     * CallMeBack body is the only input.
     */
    @POST("driver/contact/storecmbUnsignedDriver")
    Call<ReturnSet<JsonObject>> storeCMBUnsignedDriver(
            @Body CallMeBack callMeBack);

    @POST("driver/contact/checkcmbStatusUnsignedDriver")
    Call<ReturnSet<JsonObject>> checkCMBstatusUnsignedDriver(
            @Body CallMeBack callMeBack);


    /**
     * Takes the same CallMeBack body as the store and check calls above, differing only in path.
     */
    @POST("driver/contact/cancelcmbUnsignedDriver")
    Call<ReturnSet<JsonObject>> cancelCMBstatusUnsignedDriver(
            @Body CallMeBack callMeBack);

}
