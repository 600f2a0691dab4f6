/*
 * Sends driver-side requests to the DriverServices Retrofit interface and hands each reply back to
 * the calling screen as a JSON string. Every request method follows the same order: it builds a
 * SessionManager from the application context and registers the activity and callback name through
 * triggerOnComplete. It then creates a Call with ServiceGenerator, logs its input and passes the
 * Call to process together with the name of its paired response handler. Each handler receives the
 * Call, the Response and a Throwable, serializes the ReturnSet body with Gson and delivers it
 * through triggerMethod as the single String argument. Requests tied to a signed-in driver add
 * session.getAuthToken() to the call. Social login, temporary login, booking lookup and the
 * call-me-back requests send no token.
 */
package com.galrarel.lib.controller.driver;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import gozo.com.common.Authentication;
import gozo.com.common.CallMeBack;
import gozo.com.common.Device;
import gozo.com.common.Driver;
import gozo.com.common.OtpVerification;
import gozo.com.common.User;
import gozo.com.common.Vaccination;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Declares no fields of its own; every request reads the inherited _context to build its
 * SessionManager and its service client.
 */
public class DriverController extends BaseController {

    /**
     * The context given here is the one later used for SessionManager and ServiceGenerator in
     * every request.
     */
    public DriverController(Context context) {
        super(context);
    }

    /**
     * Sends the Authentication payload with no session token, so it does not depend on a stored
     * login. The third argument to createService is null here, as it is in every request in this
     * class.
     */
    public <T> void socialLogin(final Activity activity, String onDownloadComplete, Authentication authentication) {
        new SessionManager(_context.getApplicationContext());
        // The activity and the name of its callback method are handed over before the call is
        // built; the response handler later reaches that callback through triggerMethod.
        triggerOnComplete(activity, onDownloadComplete);

        // ServiceGenerator builds a DriverServices client bound to _context; a Retrofit Call is
        // not executed when it is created, only once it is run.
        Call<ReturnSet<Authentication>> call = ServiceGenerator.createService(DriverServices.class, _context, null).socialLogin(authentication);
        GLogger.debug(authentication);
        // The handler is named by a string, so this text must match validSocialLoginResponse
        // character for character; renaming the handler without changing this string breaks the
        // link.
        process(call, "validSocialLoginResponse");
    }

    /**
     * Every handler in this class has this shape: a non-null Throwable means the request failed
     * and the Response is then not read, while a null Throwable means the Response is inspected.
     */
    public <T> void validSocialLoginResponse(Call<ReturnSet<Authentication>> call, Response<ReturnSet<Authentication>> response, Throwable t) throws Exception {
        // On a network failure the error is logged and the registered callback receives null,
        // so the screen still gets a result.
        if (t != null) {
            GLogger.error(t);
            triggerMethod(new Class[]{String.class},
                    new Object[]{null});
        } else {
            GLogger.info(response.body());
            // Retrofit leaves body() null for non-2xx responses or an empty body; the callback
            // then receives null as well.
            if (response.body() != null) {
                // Gson serializes the whole ReturnSet wrapper rather than only the Authentication
                // inside it, so the callback gets the complete envelope as JSON text and must
                // parse it.
                String data = new Gson().toJson(response.body());
                // The Class array and the argument array go together: one String parameter and one
                // String value, which here is the JSON text.
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else {
                // Logs the HTTP status code (for example 401 or 500) when no body could be read,
                // since the body itself is null in this branch.
                GLogger.info(response.code());
                triggerMethod(new Class[]{String.class},
                        new Object[]{null});
            }
        }
    }

    /**
     * Looks up a booking by the driver's email address, sending only that address without a
     * session token.
     */
    public <T> void validBooking(final Activity activity, String onDownloadComplete, String driverEmailId) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).validBooking(driverEmailId);
        GLogger.debug(driverEmailId);
        // The string passed here names validBookingResponse below and must stay identical to it.
        process(call, "validBookingResponse");
    }

    /**
     * A parsed body is converted to JSON and forwarded; when the Throwable is set, it is only
     * logged.
     */
    public <T> void validBookingResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // The ReturnSet wrapping a JsonObject is serialized back into one JSON string, so
                // the screen receives the server reply as text.
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }


    /**
     * Signs in with a User payload and expects a Driver inside the ReturnSet; like socialLogin, it
     * sends no session token.
     */
    public <T> void temporaryLogin(final Activity activity, String onDownloadComplete, User user) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        Call<ReturnSet<Driver>> call = ServiceGenerator.createService(DriverServices.class, _context, null).temporaryLogin(user);
        GLogger.debug(user);
        // The string must match the handler's name exactly as it is written below,
        // validTemporayLoginResponse; changing the spelling in only one place breaks the link.
        process(call, "validTemporayLoginResponse");
    }

    public <T> void validTemporayLoginResponse(Call<ReturnSet<Driver>> call, Response<ReturnSet<Driver>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // Gson turns the ReturnSet<Driver> into JSON, so the Driver data reaches the
                // screen as text rather than as an object.
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    /**
     * Unlike socialLogin, this method keeps the SessionManager so that it can send the stored auth
     * token, together with the constant 1, alongside the Authentication payload.
     */
    public <T> void socialLink(final Activity activity, String onDownloadComplete, Authentication authentication) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).socialLink(session.getAuthToken(), 1, authentication);
        GLogger.debug(authentication);
        // The handler validSocialLinkResponse below is reached by this exact name.
        process(call, "validSocialLinkResponse");
    }

    /**
     * Forwards a parsed body as JSON; when the Throwable is set, it is logged.
     */
    public <T> void validSocialLinkResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    /**
     * Sends the OtpVerification payload with the session token; on the service interface, the
     * method is named otpVerifaction.
     */
    public <T> void otpVeify(final Activity activity, String onDownloadComplete, OtpVerification otpVerification) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).otpVerifaction(session.getAuthToken(), 1, otpVerification);
        GLogger.debug(otpVerification);
        // The handler string here is validOtpVeifyResponse, spelled as the method below.
        process(call, "validOtpVeifyResponse");
    }

    /**
     * Same handling as the other token-based handlers: a parsed body is turned into JSON and
     * passed to the callback.
     */
    public <T> void validOtpVeifyResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    /**
     * Has the same shape as otpVeify and sends the same OtpVerification type, but calls resendOtp
     * on the service.
     */
    public <T> void resendOtp(final Activity activity, String onDownloadComplete, OtpVerification otp) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).resendOtp(session.getAuthToken(), 1, otp);
        GLogger.debug(otp);
        process(call, "validResendOtpResponse");
    }

    /**
     * Forwards the resend reply as JSON when a body is present.
     */
    public <T> void validResendOtpResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    //Getting covid19 instuction details
    public <T> void validCovidInstruction(final Activity activity, String onDownloadComplete, String covid19) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Besides the token and the constant 1, the request carries no other data.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).covidInstruction(session.getAuthToken(), 1);
        GLogger.debug(covid19);
        process(call, "validCovidInstructionResponse");
    }

    /**
     * Unlike most handlers here, this one does not log the body before forwarding it.
     */
    public <T> void validCovidInstructionResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    //Storing the language preference details
    public <T> void versionPrefLaguage(final Activity activity, String onDownloadComplete, String language) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Sends the chosen language string with the token and the constant 1; the server reply is
        // forwarded unchanged as JSON.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).prefLanguage(session.getAuthToken(), 1, language);
        GLogger.debug(language);
        // The string resolves to versionPrefLanguageResponse below, which is not the same text as
        // this method's own name, versionPrefLaguage.
        process(call, "versionPrefLanguageResponse");
    }


    /**
     * Forwards the language update reply as JSON when the body is present.
     */
    public <T> void versionPrefLanguageResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    //Checking the status details
    public <T> void validStatusDetails(final Activity activity, String onDownloadComplete, String status) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Fetches status details using only the token and the constant 1.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).statusDetails(session.getAuthToken(), 1);
        GLogger.debug(status);
        process(call, "validStatusDetailsResponse");
    }

    /**
     * Logs the body only inside the non-null branch, just before serializing it.
     */
    public <T> void validStatusDetailsResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }


    //Checking whether the driver has a current booking
    public <T> void validCurrentBooking(final Activity activity, String onDownloadComplete, String bookingStatus) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Asks for the current booking with the token and the constant 1 only; the result arrives
        // in validCurrentBookingResponse.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).currentBooking(session.getAuthToken(), 1);
        GLogger.debug(bookingStatus);
        process(call, "validCurrentBookingResponse");
    }


    /**
     * Forwards the current-booking reply as JSON when a body is present.
     */
    public <T> void validCurrentBookingResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    //Storing CMB request after sign in error
    public <T> void cmdForSignInError(final Activity activity, String onDownloadComplete, CallMeBack callMeBack) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // The three call-me-back requests send only the CallMeBack payload, with no session token
        // and no constant argument.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).storeCMBUnsignedDriver(callMeBack);
        GLogger.debug(callMeBack);
        // The handler string is CMBResponse, and it must match the method name below, including
        // its capital letters.
        process(call, "CMBResponse");
    }

    public <T> void CMBResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        // A failure or a null body is logged and the callback receives null.
        if (t == null) {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else {
                // Records the status code so that an empty reply can be told apart from a network
                // failure in the logs.
                GLogger.info(response.code());
                triggerMethod(new Class[]{String.class},
                        new Object[]{null});
            }
        } else {
            GLogger.error(t);
            triggerMethod(new Class[]{String.class},
                    new Object[]{null});
        }
    }

    //checking status of CMB requested for after sign in error
    public <T> void cmbStatusCheckForSigninError(final Activity activity, String onDownloadComplete, CallMeBack callMeBack) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Asks for the status of a call-me-back request, sending the same CallMeBack type that was
        // used to store it.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).checkCMBstatusUnsignedDriver(callMeBack);
        GLogger.debug(callMeBack);
        process(call, "checkCMBStatusResponse");
    }

    /**
     * Checks for t == null first, the reverse of most handlers here; a successful response with a
     * body reaches the callback as JSON.
     */
    public <T> void checkCMBStatusResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t == null) {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            }
        }
    }

    //cancellation of CMB for Unsigned driver
    public <T> void cancelCMBSignInError(final Activity activity, String onDownloadComplete, CallMeBack callMeBack) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Cancels the call-me-back request, again sending only the CallMeBack payload.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).cancelCMBstatusUnsignedDriver(callMeBack);
        GLogger.debug(callMeBack);
        process(call, "cancelCMBUnsignedDriver");
    }

    /**
     * The handler name has no Response suffix; process is given "cancelCMBUnsignedDriver" to match
     * it.
     */
    public <T> void cancelCMBUnsignedDriver(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t == null) {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            }
        }
    }

    //Driver's vaccination status update
    public <T> void vaccinationStatusUpdate(final Activity activity, String onDownloadComplete, Vaccination vaccination) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Sends the Vaccination payload with the token and the constant 1.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).vaccineStatusUpdate(session.getAuthToken(), 1, vaccination);
        GLogger.debug(vaccination);
        process(call, "responseVacStatus");
    }

    /**
     * When the body is present, it is serialized and forwarded to the callback.
     */
    public <T> void responseVacStatus(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            }
        }
    }
    //Check authentication of OTP Login
    public <T> void validLoginOtp(final Activity activity, String onDownloadComplete, String authentication) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // The session token is the only argument to this service call.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).validLoginOtp(session.getAuthToken());
        GLogger.debug(authentication);
        process(call, "validLoginOtpResponse");
    }

    /**
     * Forwards the OTP-login check reply as JSON when a body is present.
     */
    public <T> void validLoginOtpResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                triggerMethod(new Class[]{String.class},
                        new Object[]{data});
            } else GLogger.error(t);
        }
    }

    //OTP Auth Login Service
    public <T> void validLoginOtpVerifySubmit(final Activity activity, String onDownloadComplete, String otp, Device device) {
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, onDownloadComplete);

        // Submits the Device payload and the entered OTP with the session token to finish the OTP login.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).validOtpVerifySubmit(session.getAuthToken(), 1, otp, device);
        GLogger.debug(device);
        // The string must match validLoginOtpVerifySubmitResponse below exactly.
        process(call, "validLoginOtpVerifySubmitResponse");
    }

    public <T> void validLoginOtpVerifySubmitResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String data = new Gson().toJson(response.body());
                // As in the other handlers, the whole ReturnSet wrapper is serialized, so the
                // screen gets the envelope around the login result.
                triggerMethod(new Class[]{String.class}, new Object[]{data});
            } else GLogger.error(t);
        }
    }

}
