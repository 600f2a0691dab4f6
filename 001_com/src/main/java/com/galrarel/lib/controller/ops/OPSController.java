/*
 * Wraps the ops REST calls of OpsService for Android screens. Each public request method reads the
 * session's auth token, builds a Retrofit Call and hands it to the BaseController process routine
 * together with the name of a matching handler in this class. Before that, triggerOnComplete
 * receives the calling Activity and a caller-chosen method name. Each handler later passes the
 * response body, or a piece of it, to triggerMethod with the parameter types it expects. Handlers
 * share one shape: a Throwable becomes a toast of its text, a non-null body is forwarded, and some
 * handlers toast the HTTP message when the body is null. Where a request shows GozoProgressDialog,
 * its handler hides it first thing, so the dialog closes on failure as well as on success.
 */
package com.galrarel.lib.controller.ops;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galrarel.lib.GozoProgressDialog;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.model.ops.Data;
import com.galrarel.lib.model.ops.ProfileDetails;
import com.galrarel.lib.model.ops.Shift;
import com.galrarel.lib.model.ops.allVendorList.ResponseAllVendorList;
import com.galrarel.lib.model.ops.assignedLead.AssignedLeadResponse;
import com.galrarel.lib.model.ops.booking.BookingListResponse;
import com.galrarel.lib.model.ops.booking.BookingViewResponse;
import com.galrarel.lib.model.ops.delegatedBookingList.DelegatedBookingRequest;
import com.galrarel.lib.model.ops.delegatedBookingList.DelegatedBookingResponse;
import com.galrarel.lib.model.ops.driver.DriverListResponse;
import com.galrarel.lib.model.ops.driver.ResponseAddNewDriver;
import com.galrarel.lib.model.ops.escalationBookingList.EscalationBookingListResponse;
import com.galrarel.lib.model.ops.fcm.FCMRequest;
import com.galrarel.lib.model.ops.fcm.FCMResponse;
import com.galrarel.lib.model.ops.qrcode.QRActivationRequest;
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
import com.galrarel.lib.service.ops.OpsService;

import gozo.com.booking.Booking;
import gozo.com.common.Teamdata;
import gozo.com.driver.Driver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class OPSController extends BaseController {
    private final Method _method = null;

    /**
     * Hands the context to BaseController; the methods below read it back as _context for toasts,
     * SessionManager and service creation.
     */
    public OPSController(Context controller) {
        super(controller);
    }

    /**
     * Asks for the working status with no request body. The token comes from a fresh
     * SessionManager on every call, so a new login is picked up without rebuilding the controller.
     * No progress dialog is shown here, unlike shiftStatusRequest, so workingStatusResponse has
     * nothing to hide.
     */
    public void workingStatusRequest(Activity activity, String method){
        // Runs before process, as in every request here, so the base class has the activity and
        // the callback name before the call starts.
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        // The literal 1 follows the auth token in every authenticated OpsService call in this
        // class.
        Call<StatusResponse> call = opsService.workingStatus(sessionManager.getSessionUser().getAuthToken(),1);
        // The string is the name of the handler method below and is the only link to it here, so
        // renaming one means renaming the other.
        process(call, "workingStatusResponse");
    }

    /**
     * Handles the working-status reply. A transport failure shows the text of t, and a non-null
     * body is forwarded whole as a StatusResponse. A null body, which Retrofit gives for non-2xx
     * replies, shows the HTTP message, or fixed fallback text when that is null.
     */
    public <T> void workingStatusResponse(Call<StatusResponse> statusResponseCall, Response<StatusResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            // Passes the body, null included, to GLogger.error before the null check.
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                // The Class array lists the parameter types that go with parameters, one entry per
                // argument; here it is a single StatusResponse.
                triggerMethod(new Class[]{StatusResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the given Shift with the token. The progress dialog goes up before anything else and
     * stays until shiftStatusResponse hides it.
     */
    public void shiftStatusRequest(Activity activity, String method, Shift shift){
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<StatusResponse> call = opsService.shiftStatus(sessionManager.getSessionUser().getAuthToken(),1, shift);
        process(call, "shiftStatusResponse");
    }

    /**
     * Shares the reply type StatusResponse with workingStatusResponse, so the callback receives
     * the same type for both requests; the only extra step is hiding the dialog.
     */
    public <T> void shiftStatusResponse(Call<StatusResponse> statusResponseCall, Response<StatusResponse> response, Throwable t) throws Exception {
        // Hidden before the failure check, so the dialog closes whichever branch runs.
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{StatusResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Sends the FCM request and chooses the overload by whether a token exists. With a token it
     * uses the authenticated updateFCM(token, 1, body); with a null token it uses the one-argument
     * variant that carries only the body. It uses the two-argument createService form, while most
     * requests here pass a third null argument.
     */
    public <T> void updateFCMToken(Activity activity, String method, FCMRequest fcmToken){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<FCMResponse> call;
        if(xGozoAuth != null){
            call = opsService.updateFCM(xGozoAuth,1, fcmToken);
        } else {
            call = opsService.updateFCM(fcmToken);
        }
        // call.request() builds the OkHttp request so its body can be logged before process runs.
        GLogger.debug(call.request().body());
        process(call, "updateFCMResponse");
    }

    /**
     * Only a non-null body reaches the callback. A null body, such as from a non-2xx reply, ends
     * here with no toast and no callback.
     */
    public <T> void updateFCMResponse(Call<FCMResponse> fcmRequestCall, Response<FCMResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{FCMResponse.class}, parameters);
            }
        }
    }


    /**
     * Validates the session by posting validateRequest with the stored token. iteratorName is the
     * callback name passed to triggerOnComplete, and no dialog is shown.
     */
    public <T> void sessionCheck(Activity activity, String iteratorName, ValidateRequest validateRequest) {
        triggerOnComplete(activity,iteratorName);
        GLogger.debug(validateRequest);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String authToken = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<ValidateResponse> call = opsService.sessionCheck(authToken,1, validateRequest);

        process(call, "sessionCheckResponse");
    }

    /**
     * Logs and forwards only when the body is present; unlike workingStatusResponse, a null body
     * gives neither a toast nor a callback.
     */
    public <T> void sessionCheckResponse(Call<ValidateResponse> validateResponseCall, Response<ValidateResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                GLogger.error(response.body());
                Object[] paramerters = {response.body()};

                triggerMethod(new Class[]{ValidateResponse.class}, paramerters);
            }
        }
    }

    /**
     * Sends versionValidate without reading SessionManager or any token, so this check does not
     * depend on a stored session user.
     */
    public <T> void versionCheck(Activity activity, String iteratorName, RequestVersionValidate versionValidate) {
        triggerOnComplete(activity,iteratorName);
        GLogger.debug(versionValidate);
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<ResponseVersionValidate> call = opsService.versionCheck(versionValidate);

        process(call, "versionCheckResponse");
    }

    /**
     * A non-null body is forwarded as ResponseVersionValidate; a null body is only passed to
     * GLogger.error.
     */
    public <T> void versionCheckResponse(Call<ResponseVersionValidate> versionValidateRequestCall, Response<ResponseVersionValidate> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{ResponseVersionValidate.class}, parameters);
            }
        }
    }

    /**
     * Posts the Teamdata with the token to assignLead under a progress dialog, which
     * assignedLeadDetailsResponse closes.
     */
    public <T> void assignedLeadDetails(Activity activity, String iteratorName, Teamdata teamdata ) {
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,iteratorName);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<AssignedLeadResponse> call = opsService.assignLead(xGozoAuth,1,teamdata);
        process(call, "assignedLeadDetailsResponse");
    }

    /**
     * Hides the dialog, then forwards a non-null AssignedLeadResponse. On a null body it falls
     * back first to the HTTP message and then to fixed text.
     */
    public <T> void assignedLeadDetailsResponse(Call<AssignedLeadResponse> assignedLeadResponseCall, Response<AssignedLeadResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                GLogger.error(response.body());
                Object[] paramerters = {response.body()};

                triggerMethod(new Class[]{AssignedLeadResponse.class}, paramerters);
            }else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the profile for the session token with no request body, under a progress dialog.
     */
    public void profileDetailsRequest(Activity activity, String method){
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<ProfileDetails> call = opsService.profileDetails(xGozoAuth,1);
        process(call, "profileDetailsResponse");
    }
    /**
     * Unlike most handlers, this one opens the envelope: the callback gets the inner Data object,
     * typed as Data.class, not the ProfileDetails wrapper. Three outcomes toast instead: success
     * with null data, success false, and a null body. For example, a reply with success true and
     * data present reaches the callback as one Data argument.
     */
    public <T> void profileDetailsResponse(Call<ProfileDetails> profileDetailsCall, Response<ProfileDetails> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                // getSuccess() is checked before getData(), so an unsuccessful reply never passes
                // data on, even if it carries some.
                if(response.body().getSuccess()) {
                    if(response.body().getData() != null){
                        Object[] parameters = {response.body().getData()};
                        triggerMethod(new Class[]{Data.class}, parameters);
                    } else {
                        Toast.makeText(_context,"Data not found!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(_context,"Try Again!", Toast.LENGTH_SHORT).show();
                }
            }else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A non-null searchString is sent as a one-entry map under the key searchQry, so "abc" becomes
     * {searchQry=abc}. A null searchString picks the overload without a query map. No dialog is
     * shown for this list.
     */
    public void escalationBookingListRequest(Activity activity,String method ,String searchString){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<EscalationBookingListResponse> call;
        if(searchString != null){
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("searchQry",searchString);
            call = opsService.escalationBookingList(xGozoAuth, 1,hashMap);
        } else {
            call = opsService.escalationBookingList(xGozoAuth, 1);
        }

        process(call,"escalationBookingListResponse");
    }
    /**
     * Hands a List to the callback on both branches: the booking list from data when success is
     * true, and an empty ArrayList when it is false. So any non-null body leads to a List
     * callback, while a null body produces no callback and no toast.
     */
    public <T> void escalationBookingListResponse(Call<EscalationBookingListResponse> call, Response<EscalationBookingListResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                if(response.body().getSuccess()){
                    List<Booking> bookingList = response.body().getData().getDataList();
                    int l = bookingList.size();
                    Object[] parameters = {bookingList};
                    // The Class entry is the raw List, so the callback is matched on List rather
                    // than List<Booking>; the element type is not checked at this point.
                    triggerMethod(new Class[]{List.class}, parameters);
                } else {
                    // On success false the callback still runs, with an empty ArrayList as its one
                    // List argument.
                    Object[] parameters = {new ArrayList<>()};
                    triggerMethod(new Class[]{List.class}, parameters);
                }
            }
        }
    }

    /**
     * A non-null DelegatedBookingRequest goes to the search endpoint as a body. A null request
     * calls the plain list endpoint with only the token and 1. The dialog is shown in both cases.
     */
    public void delegatedBookingListRequest(Activity activity,String method ,DelegatedBookingRequest delegatedBookingRequest){
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,method);
        Call<DelegatedBookingResponse> call;
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        if (delegatedBookingRequest != null){
            call = opsService.delegatedBookingListWithSearchQuery(xGozoAuth, 1,delegatedBookingRequest);
        }else {
            call = opsService.delegatedBookingList(xGozoAuth, 1);
        }
        process(call,"delegatedBookingListResponse");
    }
    /**
     * Forwards the whole DelegatedBookingResponse; closing the dialog comes first, so a failure
     * also clears it.
     */
    public <T> void delegatedBookingListResponse(Call<DelegatedBookingResponse> call, Response<DelegatedBookingResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{DelegatedBookingResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Sends the remark as a plain String, not a model object, with the session token and under a
     * dialog.
     */
    public void addRemarkRequest(Activity activity, String method, String remarkRequest){
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<AddRemarkResponse> call = opsService.addRemarks(sessionManager.getSessionUser().getAuthToken(), 1, remarkRequest);
        process(call, "addRemarkResponse");
    }
    /**
     * Forwards the AddRemarkResponse as is, leaving success or failure inside it for the callback
     * to judge.
     */
    public <T> void addRemarkResponse(Call<AddRemarkResponse> addRemarkResponseCall, Response<AddRemarkResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{AddRemarkResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Passes searchQuery and status straight through to OpsService.vendorList with the token, and
     * shows no dialog.
     */
    public void vendorList(Activity activity,String method,String searchQuery,String status){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<VendorListResponse> vendorListResponseCall = opsService.vendorList(sessionManager.getSessionUser().getAuthToken(), 1, searchQuery, status);
        // Switched on right before process, and only in vendorList, allVendorListRequest,
        // addNewDriver, vehicleList, driverList, bookingList and vendorInfo; the other requests
        // never call it.
        setAsync(true);
        process(vendorListResponseCall,"vendorListResponse");
    }
    /**
     * Same shape as the other pass-through handlers, with no dialog to hide because vendorList
     * shows none.
     */
    public <T> void vendorListResponse(Call<VendorListResponse> vendorListResponseCall, Response<VendorListResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{VendorListResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Searches across all vendors under a progress dialog and, like vendorList, calls
     * setAsync(true) before process.
     */
    public void allVendorListRequest(Activity activity,String method, String searchQuery){
        GozoProgressDialog.show(activity,"Please Wait...");
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String xGozoAuth = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<ResponseAllVendorList> allVendorListResponseCall = opsService.allVendorList(xGozoAuth,1, searchQuery);
        setAsync(true);
        process(allVendorListResponseCall,"allVendorListResponse");
    }

    /**
     * Forwards getModel() as a List when success is true. When success is false, the toast shows
     * response.message(), the HTTP status text, not anything from the body. A null body gives no
     * toast and no callback, only the hidden dialog.
     */
    public <T> void allVendorListResponse(Call<ResponseAllVendorList> allVendorListResponseCall, Response<ResponseAllVendorList> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                if(response.body().getSuccess()){
                    Object[] parameters = {response.body().getModel()};
                    triggerMethod(new Class[]{List.class}, parameters);
                }else {
                    if(response.message()!=null){
                        Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Posts the Driver with the session token, with no dialog shown.
     */
    public void addNewDriver(Activity activity,String method, Driver driver){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<ResponseAddNewDriver> addNewDriverResponseCall = opsService.addDriver(sessionManager.getSessionUser().getAuthToken(), 1, driver);
        setAsync(true);
        process(addNewDriverResponseCall,"addNewDriverResponse");
    }
    /**
     * Forwards the ResponseAddNewDriver whole; whether the driver was added is for the callback to
     * read from it.
     */
    public <T> void addNewDriverResponse(Call<ResponseAddNewDriver> responseCall, Response<ResponseAddNewDriver> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{ResponseAddNewDriver.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Requests one booking's view, sending the String argument as is with the token.
     */
    public void bookingViewRequest(Activity activity,String method ,String bookingViewRequest){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<BookingViewResponse> call = opsService.bookingView(sessionManager.getSessionUser().getAuthToken(), 1, bookingViewRequest);
        process(call, "bookingViewResponse");
    }
    /**
     * Forwards BookingViewResponse, with the HTTP-message and fixed-text fallbacks for a null
     * body.
     */
    public <T> void bookingViewResponse(Call<BookingViewResponse> bookingViewResponseCall, Response<BookingViewResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{BookingViewResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same pattern as vendorList and driverList: searchQuery and status go through unchanged,
     * setAsync is set and no dialog is shown.
     */
    public void vehicleList(Activity activity,String method,String searchQuery,String status){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<VehicleListResponse> vehicleListResponseCall = opsService.vehicleList(sessionManager.getSessionUser().getAuthToken(), 1, searchQuery, status);
        setAsync(true);
        process(vehicleListResponseCall,"vehicleListResponse");
    }
    /**
     * Forwards VehicleListResponse whole; the vehicle list is not extracted here.
     */
    public <T> void vehicleListResponse(Call<VehicleListResponse> vehicleListResponseCall, Response<VehicleListResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{VehicleListResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Lists drivers filtered by searchQuery and status, without a dialog.
     */
    public void driverList(Activity activity,String method,String searchQuery,String status){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<DriverListResponse> driverListResponseCall = opsService.driverList(sessionManager.getSessionUser().getAuthToken(), 1, searchQuery,status);
        setAsync(true);
        process(driverListResponseCall,"driverListResponse");
    }
    /**
     * Forwards DriverListResponse whole, with the usual fallbacks and no dialog to hide.
     */
    public <T> void driverListResponse(Call<DriverListResponse> driverListResponseCall, Response<DriverListResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{DriverListResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only searchQuery is sent, with no status, unlike the vendor, vehicle and driver lists.
     */
    public void bookingList(Activity activity,String method,String searchQuery){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<BookingListResponse> bookingListResponseCall = opsService.bookingList(sessionManager.getSessionUser().getAuthToken(), 1, searchQuery);
        setAsync(true);
        process(bookingListResponseCall,"bookingListResponse");
    }
    /**
     * Forwards BookingListResponse whole, unlike escalationBookingListResponse, which unwraps its
     * list.
     */
    public <T> void bookingListResponse(Call<BookingListResponse> bookingListResponseCall, Response<BookingListResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{BookingListResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches one vendor's info keyed by the searchQuery string.
     */
    public void vendorInfo(Activity activity,String method,String searchQuery){
        triggerOnComplete(activity,method);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context, null);
        Call<VendorInfoResponse> vendorInfoResponseCall = opsService.vendorInfo(sessionManager.getSessionUser().getAuthToken(), 1, searchQuery);
        setAsync(true);
        process(vendorInfoResponseCall,"vendorInfoResponse");
    }
    /**
     * Forwards VendorInfoResponse with the HTTP-message and fixed-text fallbacks for a null body.
     */
    public <T> void vendorInfoResponse(Call<VendorInfoResponse> vendorInfoResponseCall, Response<VendorInfoResponse> response, Throwable t) throws Exception {
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{VendorInfoResponse.class}, parameters);
            } else {
                if(response.message()!=null){
                    Toast.makeText(_context,response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context,"Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows a "Searching..." dialog rather than "Please Wait...", passes the request to
     * GLogger.debug, then posts it with the token to getBookingDetails.
     */
    public <T> void bookingSearch(Activity activity, String iterationMethod, BookingSearchRequest bookingSearchRequest) {
        GozoProgressDialog.show(activity,"Searching...");
        triggerOnComplete(activity,iterationMethod);
        GLogger.debug(bookingSearchRequest);
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        String authToken = sessionManager.getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<BookingSearchRequest> call = opsService.getBookingDetails(authToken,1, bookingSearchRequest);

        process(call, "bookingSearchResponse");
    }
    /**
     * Hides the search dialog and forwards a non-null BookingSearchResponse; a null body is only
     * passed to GLogger.error.
     */
    public <T> void bookingSearchResponse(Call<BookingSearchRequest> bookingSearchResponseCall, Response<BookingSearchResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{BookingSearchResponse.class}, parameters);
            }
        }
    }

    /**
     * Chooses the endpoint by flag. 101 loads all teams and 102 all persons, both without a token;
     * 109 loads the QR sticker list and 110 the entity types, both with the token. Any other flag
     * hides the dialog and returns without a call, so entityListResponse never runs, though
     * triggerOnComplete has already taken the caller's name. For example, flag 102 calls
     * getAllPersons(), while flag 103 returns early here because it is handled only by the
     * overload that takes an EntityRequest.
     */
    public <T> void getEntityList(Activity activity, String iteratorName, int flag){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        Call<EntityResponse> call = null;
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);

        if(flag == 101){
            call = opsService.getAllTeams();
        } else if(flag == 102){
            call = opsService.getAllPersons();
        } else if(flag == 109) {
            // The token is read only inside the 109 and 110 branches, since 101 and 102 need none.
            String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
            call = opsService.getQRStickerList(authToken,1);
        } else if(flag == 110) {
            String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
            call = opsService.getEntityType(authToken,1);
        } else {
            // Hiding here matters: with no call there is no handler to close the dialog shown
            // above.
            GozoProgressDialog.hide();
            return;
        }
        // All four flags share one handler, so the callback receives an EntityResponse whichever
        // list was loaded.
        process(call, "entityListResponse");
    }

    /**
     * Variant that carries an EntityRequest. Flags 103 through 108 all send it to getEntityName
     * the same way, and 109 sends it to getQRStickerList. Flag 110 and any other value hide the
     * dialog and return with no call. The token is read up front for every flag, including those
     * that return early.
     */
    public <T> void getEntityList(Activity activity, String iteratorName, EntityRequest entityRequest, int flag){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(entityRequest);
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<EntityResponse> call = null;
        if(flag == 103){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 104){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 105){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 106){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 107){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 108){
            call = opsService.getEntityName(authToken,1,entityRequest);
        } else if(flag == 109){
            // This 109 uses the three-argument getQRStickerList, so the same flag number reaches a
            // different overload than in the method above.
            call = opsService.getQRStickerList(authToken,1,entityRequest);
        } else {
            GozoProgressDialog.hide();
            return;
        }

        process(call, "entityListResponse");
    }

    /**
     * Closes the dialog from either getEntityList overload and forwards a non-null EntityResponse;
     * a null body gets no toast and no callback.
     */
    public <T> void entityListResponse(Call<EntityRequest> entityRequestCall, Response<EntityResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{EntityResponse.class}, parameters);
            }
        }
    }

    /**
     * Posts the SRRequest with the token under a dialog; the reply is handled by sRResponse.
     */
    public <T> void createSR(Activity activity, String iteratorName, SRRequest srRequest){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<SRRequest> call = opsService.createSR(authToken,1,srRequest);
        process(call, "sRResponse");
    }

    /**
     * Forwards the SRResponse when present; a null body gives no toast.
     */
    public <T> void sRResponse(Call<SRRequest> srRequestCall, Response<SRResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{SRResponse.class}, parameters);
            }
        }
    }

    /**
     * Sends a QRAllocationRequest with the token under a dialog; allocateQRCodeResponse closes it.
     */
    public <T> void allocateQRCode(Activity activity, String iteratorName, QRAllocationRequest allocationRequest){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<QRAllocationRequest> call = opsService.allocateQRCode(authToken,1,allocationRequest);
        process(call, "allocateQRCodeResponse");
    }

    /**
     * Forwards QRAllocationResponse when non-null, after hiding the dialog.
     */
    public <T> void allocateQRCodeResponse(Call<QRAllocationRequest> qrAllocateRequestCall, Response<QRAllocationResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{QRAllocationResponse.class}, parameters);
            }
        }
    }

    /**
     * Looks up a scanned QR code with the token. The handler name passed is responseQrDetails, not
     * the xxxResponse form used elsewhere, so search for that name when tracing the reply.
     */
    public <T> void getQRDetails(Activity activity, String iteratorName, QRScanRequest qrScanRequest){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<QRScanRequest> call = opsService.getQRDetails(authToken,1,qrScanRequest);
        process(call, "responseQrDetails");
    }
    /**
     * Forwards QRScanResponse when non-null; a null body ends silently after the dialog closes.
     */
    public <T> void responseQrDetails(Call<QRScanRequest> qrScanRequestCall, Response<QRScanResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{QRScanResponse.class}, parameters);
            }
        }
    }

    /**
     * Sends the OTP verification request with the token under a dialog; qrOtpResponse handles the
     * reply.
     */
    public <T> void qrOtpVerification(Activity activity, String iteratorName, QROtpVerificationRequest verificationRequest){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<QROtpVerificationRequest> call = opsService.qrOtpVerification(authToken,1,verificationRequest);
        process(call, "qrOtpResponse");
    }

    /**
     * Forwards QROtpVerificationResponse when non-null; the verification result is not inspected
     * here.
     */
    public <T> void qrOtpResponse(Call<QROtpVerificationRequest> qrOtpRequestCall, Response<QROtpVerificationResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{QROtpVerificationResponse.class}, parameters);
            }
        }
    }

    /**
     * Sends the activation as a multipart request. The QRActivationRequest is turned into a JSON
     * string with Gson and passed alongside the two ready-made parts bookingId and userId, which
     * come from the caller as built.
     */
    public <T> void qrActivation(Activity activity, String iteratorName, QRActivationRequest qrActivationRequest, MultipartBody.Part bookingId, MultipartBody.Part userId){
        GozoProgressDialog.show(activity,"Please wait...");
        triggerOnComplete(activity,iteratorName);
        String authToken = new SessionManager(_context.getApplicationContext()).getSessionUser().getAuthToken();
        OpsService opsService = ServiceGenerator.createService(OpsService.class, this._context);
        Call<QRActivationRequest> call;
        GLogger.debug(qrActivationRequest);
        Gson gson = new Gson();
        // Serialized here because the service method takes the request as a String, not as the
        // model object.
        String jsonString = gson.toJson(qrActivationRequest);
        call = opsService.qrActivation(authToken,1,jsonString,bookingId,userId);
        process(call, "qrActivationResponse");
    }

    /**
     * Passes the body to GLogger.error, then forwards a non-null QRActivationResponse; a null body
     * gets no toast and no callback.
     */
    public <T> void qrActivationResponse(Call<QRActivationRequest> qrActivationRequestCall, Response<QRActivationResponse> response, Throwable t) throws Exception {
        GozoProgressDialog.hide();
        if (t != null) {
            Toast.makeText(_context,t.toString(), Toast.LENGTH_SHORT).show();
        } else {
            GLogger.error(response.body());
            if(response.body() != null){
                Object[] parameters = {response.body()};
                triggerMethod(new Class[]{QRActivationResponse.class}, parameters);
            }
        }
    }
}
