/*
 * Lets a driver link a Google account to their driver account, or instead log in by one-time
 * password or skip ahead. onCreate reads the driver id, booking id, link state and login state
 * from the launching Intent. If LoginState is "notLoggedIn" it first runs a temporary login that
 * stores a session; with no LoginState extra it clears the stored app session. A Google sign-in
 * result starts a background OAuth token fetch, then builds an Authentication payload for
 * SociallinkController. Each controller call gets this activity plus a handler name as a string
 * matching a public method here; those handlers parse the JSON reply with Gson and either move on
 * or show an error dialog whose button can place a phone call. Shared state runs across the flow:
 * acctoken goes from the background task to the account info, AppData.app_request holds the last
 * request JSON for error reporting, and dialog1 holds the current error dialog.
 */
package com.cydetia.driver.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.model.SessionUser;
import com.cydetia.driver.Activity.FirstPageActivity;
import com.cydetia.driver.Activity.ProceedWithOtpActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.controller.user.SociallinkController;
import com.cydetia.driver.controller.user.TemporaryloginController;
import com.cydetia.driver.model.GoogleAccountInfo;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.common.Authentication;
import gozo.com.common.Device;
import gozo.com.common.DeviceInfo;
import gozo.com.common.Driver;
import gozo.com.common.User;
import gozo.com.common.VerifyOtp;
import gozo.com.util.DataParser;

import io.sentry.Breadcrumb;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLinkingActivity extends Activity {

    /**
     * Request code for the Google sign-in screen; onActivityResult acts only on this code and
     * otherwise only calls super.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    /**
     * Copied from the "LoginState" extra; only "notLoggedIn", compared ignoring case, starts the
     * temporary login.
     */
    private String LoggedInState;
    private String driverId;
    private String bkg_id;
    /**
     * Boxed so null can mean the "isLinked" extra was absent, in which case the layout's default
     * visibilities stay untouched.
     */
    private Integer isLinked;
    private GoogleSignInClient mGoogleSignInClient;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;
    private Button googleSignInButton;
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Written on the AsyncTask's background thread and reset to null at the start of each token
     * fetch.
     */
    private String token;
    /**
     * Holds the most recently built error dialog; both dialog builders overwrite it, and each
     * close handler dismisses whatever it holds at click time.
     */
    private Dialog dialog1;
    private GoogleSignInOptions mGoogleSignInOptions;
    private SessionManager sessionManagerlib;
    TextView tv_skip,tvor;
    TextView txttmpLogin;
    Button btn_otp;
    /**
     * App-level session, distinct from the library SessionManager used for the token keys in
     * processResponseData.
     */
    protected com.cydetia.driver.model.SessionManager userSession;
    HttpDriverClient oHttpDriverClient = null;
    /**
     * Created anew on each Google link request in sendRequestForSocialLoginUsingGoogle.
     */
    HttpDriverClient oHttpDriverClientdata = null;
    boolean isTemporary = false;
    private Breadcrumb breadcrumb;
    private boolean skip = false;
    /**
     * Set only when a token fetch succeeds and read by getUserInfoFromGoogleAccount, which runs
     * after that fetch has finished.
     */
    String acctoken = null;

    /**
     * Wires the views, reads the extras, may start the temporary login, sets which options are
     * visible, and prepares the Google sign-in client.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_linking);
        // Logger is initialised before any handler here can log through it.
        GLogger.init(SocialLinkingActivity.this);
        tv_skip = findViewById(R.id.btn_skipnew);
        btn_otp = findViewById(R.id.btn_otp);
        txttmpLogin = findViewById(R.id.txttmpLogin);
        tvor = findViewById(R.id.tvor);
        Intent mIntent = getIntent();

        // Each extra is optional; a missing one leaves the field null, and templogin then sends
        // that null in the User payload.
        if (mIntent.hasExtra("driver_id")) {
            driverId = mIntent.getStringExtra("driver_id");
        }

        if (mIntent.hasExtra("bkg_id")) {
            bkg_id = mIntent.getStringExtra("bkg_id");
        }

        // getIntExtra falls back to 0, so only an explicit 1 shows the skip options.
        if (mIntent.hasExtra("isLinked")) {
            if (getIntent().getExtras() != null) {
                isLinked = mIntent.getIntExtra("isLinked", 0);
            }
        }
        // Both must exist before templogin runs below, because templogin calls
        // oHttpDriverClient.isConnected() and its response handler writes to userSession.
        userSession = new com.cydetia.driver.model.SessionManager(SocialLinkingActivity.this);
        oHttpDriverClient = new HttpDriverClient(SocialLinkingActivity.this);
        // Any LoginState value other than "notLoggedIn" does nothing here; only an absent extra
        // clears the session.
        if (mIntent.hasExtra("LoginState")) {
            LoggedInState = mIntent.getStringExtra("LoginState");
            if (LoggedInState.equalsIgnoreCase("notLoggedIn")) {
                templogin();
            }
        } else {
            userSession.sessionClear();
        }


        // A value of 1 shows skip, the temporary-login text and the "or" separator. Any other
        // value shows the OTP button and hides those three.
        if(isLinked != null) {
            if (isLinked == 1) {
                tv_skip.setVisibility(View.VISIBLE);
                txttmpLogin.setVisibility(View.VISIBLE);
                tvor.setVisibility(View.VISIBLE);
            } else {
                btn_otp.setVisibility(View.VISIBLE);
                tv_skip.setVisibility(View.GONE);
                txttmpLogin.setVisibility(View.GONE);
                tvor.setVisibility(View.GONE);
            }
        }

        // Goes straight to FirstPageActivity and finishes, so Back does not return to this screen.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip = true;
                if (skip)
                {
                    skip = false;
                    startActivity(new Intent(SocialLinkingActivity.this, FirstPageActivity.class));
                    finish();
                }
            }
        });

        // When online, asks SingInController for a login OTP with an empty third argument. The
        // reply goes to handleValidOtpResponse, which closes the spinner opened just after the
        // request.
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oHttpDriverClient.isConnected()) {

                    SingInController.getInstance(SocialLinkingActivity.this, SingInController.class).validLoginOtp(SocialLinkingActivity.this, "handleValidOtpResponse", "");

                    ProgressDialogClass.DialogShow_Spin(SocialLinkingActivity.this, "Loading...");
                } else {
                    Toast.makeText(SocialLinkingActivity.this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Asks for profile and email; the client built from these options supplies the sign-in
        // Intent below.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        googleSignInButton = findViewById(R.id.google_signin_button);
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen account comes back through onActivityResult with request code
                // GOOGLE_SIGN_IN.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
            }
        });
    }

    /**
     * Callback named in the OTP request: closes the spinner first, then interprets the reply.
     */
    public void handleValidOtpResponse(String strResponse) {
        ProgressDialogClass.DialogEnd();
        Log.d("Response", String.valueOf(strResponse));
        processFinishOtpVerify(strResponse);
    }

    /**
     * A null reply is ignored without feedback. On success with a login OTP,
     * ProceedWithOtpActivity opens. On success without one, a toast shows. On failure, the errors
     * are reported and shown in the OTP-variant dialog.
     */
    public void processFinishOtpVerify(String strResponse) {
        if (strResponse != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<VerifyOtp>() {
            }.getType();
            VerifyOtp verifyResponse = gson.fromJson(strResponse, type);
            if (verifyResponse.getSuccess()) {
                verifyResponse.getData().getLoginOtp();
                if (verifyResponse.getData().getLoginOtp() != null) {
                    // The OTP travels to the next screen as the "userotp" extra, and this screen
                    // finishes.
                    Intent i = new Intent(SocialLinkingActivity.this, ProceedWithOtpActivity.class);
                    i.putExtra("userotp", verifyResponse.getData().getLoginOtp());
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(SocialLinkingActivity.this, "Somthing went to wrong ", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    Gson gson1 = new Gson();
                    Type collectionType = new TypeToken<DataParser<Object>>() {
                    }.getType();
                    // Re-parses the same body as a generic DataParser only to read its error list.
                    DataParser dp = gson1.fromJson(strResponse, collectionType);
                    // An empty request text is passed because the OTP request body is not built in
                    // this activity; the label names the endpoint for the report.
                    GLogger.info((new Date()).toString() + ", otpverifyissue:" + AppUtils.onErrorrSentryRequest("", String.valueOf(dp.getErrors()), "driver/users/loginByOtp", SocialLinkingActivity.this));
                    // Errors are joined one per line, e.g. ["A","B"] gives "A\nB\n". With an empty
                    // list sb holds the generic warning text shown in the dialog.
                    ArrayList<String> errorList = dp.getErrors();
                    StringBuilder sb = null;
                    String username = null;
                    if (errorList.size() == 0) {
                        sb = new StringBuilder(getResources().getString(R.string.Warn_Somethingwentwrong));
                    } else {
                        sb = new StringBuilder();
                        if (errorList.size() >= 1) {
                            for(String error : errorList){
                                username = error;
                                sb.append(username);
                                sb.append("\n");
                            }
                        }
                    }

                    // In this variant the close icon leads to SigninActivity instead of keeping
                    // the user here.
                    customEnterCodeforotp(this, String.valueOf(sb));
                } catch (Exception e) {
                    GLogger.error(e);
                }
            }
        }
    }

    /**
     * Callback named in the social-link request; logs the raw reply and hands it on.
     */
    public void handleSocialLinkResponse(String strResponse) {
        Log.d("Sociallink response", String.valueOf(strResponse));
        processSocialLinkResponseData(strResponse);
    }

    /*processing social link response data*/
    public void processSocialLinkResponseData(String strResponse) {
        // The spinner is closed before any checks, so it ends on success, failure and a null reply
        // alike.
        ProgressDialogClass.DialogEnd();
        if (strResponse != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<DataParser<Object>>() {}.getType();
            DataParser dataParser = gson.fromJson(strResponse, type);
            try {
                // Both outcomes sign out of the Google client, so no signed-in Google account is
                // kept after a link attempt.
                if (dataParser.isSuccess()) {
                    logoutFromGoogle();
                    Toast.makeText(SocialLinkingActivity.this, getResources().getString(R.string.Successfullylinked), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SocialLinkingActivity.this, FirstPageActivity.class));
                    finish();
                } else {
                    logoutFromGoogle();
                    try {
                        // AppData.app_request still holds the Authentication JSON stored just
                        // before the link request, so the report pairs that request with the
                        // returned errors.
                        GLogger.info((new Date()).toString() + ", Social_Link_issue:" + AppUtils.onErrorrSentryRequest(AppData.app_request, String.valueOf(dataParser.getErrors()), "driver/users/social_link_v1", this));
                        // Same joining as the OTP path: each error is followed by a newline, and
                        // an empty list yields the generic warning text.
                        ArrayList<String> errorList = dataParser.getErrors();
                        StringBuilder sb = null;
                        String username = null;
                        if (errorList.size() == 0) {
                            sb = new StringBuilder(getResources().getString(R.string.Warn_Somethingwentwrong));
                        } else {
                            sb = new StringBuilder();
                            if (errorList.size() >= 1) {
                                for(String error : errorList){
                                    username = error;
                                    sb.append(username);
                                    sb.append("\n");
                                }
                            }
                        }
                        // This dialog's close icon only dismisses it and shows a toast, leaving
                        // the user on this screen to try again.
                        customEnterCode(SocialLinkingActivity.this, String.valueOf(sb));
                    } catch (Exception e) {
                        GLogger.error(e);
                    }
                }
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        } else {
            // A null reply gets the generic warning as a toast instead of a dialog.
            Toast.makeText(SocialLinkingActivity.this, getResources().getString(R.string.Warn_Somethingwentwrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * resultCode is not checked. A cancelled sign-in yields a result with no account, so the token
     * stays null and nothing further happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {

                // Two views of the same result Intent: the legacy result feeds the token fetch,
                // and the task is read only after a token arrives.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                // The OAuth token request blocks, so it runs off the main thread
                new AsyncTask<GoogleSignInResult, Void, String>() {
                    @Override
                    protected String doInBackground(GoogleSignInResult... params) {
                        // params[0] is the result passed to execute below.
                        GoogleSignInAccount acct = params[0].getSignInAccount();
                        token = null;
                        if (acct != null) {
                            try {
                                // Copied into acctoken so getUserInfoFromGoogleAccount can attach
                                // the access token to the account info.
                                token = GoogleAuthUtil.getToken(getApplicationContext(),
                                        acct.getAccount(),
                                        "oauth2:email profile",
                                        new Bundle());
                                 acctoken = token;
                            }catch (IOException e){
                                GLogger.error(e);
                                e.printStackTrace();
                            } catch (GoogleAuthException e) {
                                GLogger.error(e);
                                e.printStackTrace();
                            }
                        }
                        // token is a field cleared at the start of each attempt, so when this
                        // attempt gets no account or the fetch throws, null is returned.
                        return token;
                    }

                    @Override
                    protected void onPostExecute(String token) {
                        super.onPostExecute(token);

                        // onPostExecute runs on the main thread, so handleSignInResult can show
                        // the progress dialog. A null token ends the flow with no message.
                        if (token != null) {
                            handleSignInResult(task);
                        }
                    }

                }.execute(result);
        }
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed; that case is only logged. A
     * non-null account is converted and sent for linking.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                sendRequestForSocialLoginUsingGoogle(getUserInfoFromGoogleAccount(account));
            }
        } catch (ApiException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * If the device is offline, nothing is sent and no message is shown. Otherwise the
     * Authentication payload is filled, saved as JSON for error reports, sent with handler name
     * "handleSocialLinkResponse", and a spinner is shown.
     */
    private void sendRequestForSocialLoginUsingGoogle(GoogleAccountInfo userAccountInfo) {
        oHttpDriverClientdata = new HttpDriverClient(SocialLinkingActivity.this);

        if (oHttpDriverClientdata.isConnected()) {
            oHttpEIClient = oHttpDriverClientdata.getHttpInstance();
            try {
                Authentication driver_model = new Authentication();
                String displayname = userAccountInfo.getDisplayName();
                String givenname = userAccountInfo.getGivenName();
                String familyname = userAccountInfo.getFamilyName();
                String emailid = userAccountInfo.getEmail();
                String identifier = userAccountInfo.getId();
                // The scopes are already text; a null here throws, the catch below logs it, and no
                // request is made.
                String grantedscope = userAccountInfo.getGrantedScopes().toString();
                driver_model.setProvider("Google");
                driver_model.setIdentifier(identifier);
                driver_model.setEmail(emailid);
                driver_model.setFamilyName(familyname);
                driver_model.setDisplayName(displayname);
                driver_model.setGivenName(givenname);
                driver_model.setAccessToken(userAccountInfo.getAcctoken());
                driver_model.setGrantedScopes(grantedscope);
                // Device details come from getDeviceInfo, which reads the push token from
                // userSession.
                driver_model.setDevice(getDeviceInfo());

                String jsonString = new Gson().toJson(driver_model);
                AppData.app_request = jsonString;
                SociallinkController.getInstance(this, SociallinkController.class).socialLink(this, "handleSocialLinkResponse", driver_model);
                ProgressDialogClass.DialogShow_Spin(SocialLinkingActivity.this, "Linking...");
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets isTemporary, then sends the driver and booking ids with device info to
     * TemporaryloginController. The reply goes to handleTemporaryLoginResponse. When offline, it
     * only shows a toast.
     */
    public void templogin() {
        isTemporary = true;
        if (oHttpDriverClient.isConnected()) {

            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            try {
                User user = new User();
                user.setDrvid(driverId);
                user.setBookingId(bkg_id);

                // Device info is attached only when AppUtils returns one; otherwise the User is
                // sent without it.
                DeviceInfo deviceInfo = AppUtils.getDiveInfo(this);

                if (deviceInfo != null) {
                    user.setDevice(deviceInfo);
                }

                String jsonString = new Gson().toJson(user);
                // Saved so a failed temporary login can report the exact request JSON.
                AppData.app_request = jsonString;
                GLogger.debug(new Gson().toJson(user));
                TemporaryloginController.getInstance(SocialLinkingActivity.this, TemporaryloginController.class)
                        .temporaryLogin(SocialLinkingActivity.this, "handleTemporaryLoginResponse", user);
                ProgressDialogClass.DialogShow_Spin(this, "Loading...");
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        } else {
            Toast.makeText(SocialLinkingActivity.this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback named in templogin; logs the reply, then parses and stores the session.
     */
    public void handleTemporaryLoginResponse(String strResponse) {
        Log.d("TemporaryLogin response", strResponse);
        processResponseData(strResponse);
    }

    /*processing login response data*/
    private void processResponseData(String strResponse) {
        // Spinner closed first so it ends whatever the outcome.
        ProgressDialogClass.DialogEnd();
        JSONObject jDataParser = null;
        try {
            jDataParser = new JSONObject(strResponse);
        } catch (JSONException je) {
            GLogger.error(je);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<DataParser<Driver>>() {
        }.getType();

        // Typed parse so getData() yields a Driver; every read below sits inside the try, so a
        // missing nested object is logged instead of stored.
        DataParser<Driver> dataParser = gson.fromJson(strResponse, type);

        try {
            // On success, pulls session id, name, user id, rating, code, driver id and the owner's
            // phone and email. A null owner or primary contact throws into the catch at the end,
            // and nothing is stored.
            if (dataParser.isSuccess()) {
                String sessionId = dataParser.getData().getSessionId();
                String userName = dataParser.getData().getName();
                String userId = String.valueOf(dataParser.getData().getUserId());
                String rating = dataParser.getData().getRating();
                String voterId = dataParser.getData().getCode();
                String drId = (String.valueOf(dataParser.getData().getId()));
                String ownerMobileNo = dataParser.getData().getOwner().getPrimaryContact().getNumber();
                String ownerEmail = dataParser.getData().getOwner().getEmail();

                // Carries only the session id, read back as the auth token when stored below.
                SessionUser sessionUser = new SessionUser();
                sessionUser.setAuthToken(dataParser.getData().getSessionId());

                sessionManagerlib = new SessionManager(this);
                // Code, name and session id must all be non-null and non-empty; either check
                // failing shows the login error dialog.
                if (voterId != null && userName != null && sessionId != null ){
                    if (!voterId.equals("") && !userName.equals("") && !sessionId.equals("")){
                        SessionManager sessionManager = SessionManager.getInstance(this);
                        // userId and drId pass through Integer parsing before the token is
                        // stored here. A missing id becomes the text "null", so parsing throws,
                        // the catch below only logs it, and nothing is stored.
                        int parsedUserId = Integer.parseInt(userId);
                        Integer parsedDrId = Integer.valueOf(drId);
                        // The library session receives the session id under "X-REST-TOKEN" and the
                        // value 1 under "X-REST-TYPE". The app session is then created including
                        // bkg_id.
                        sessionManager.put("X-REST-TOKEN", sessionUser.getAuthToken());
                        sessionManager.put("X-REST-TYPE", 1);
                        userSession.createLoginSession(parsedUserId, userName,ownerEmail, ownerMobileNo, sessionId, rating, parsedDrId, voterId, true,bkg_id);
                        // Marks the driver as linked; no navigation follows, so the user stays
                        // here to link or skip.
                        userSession.setIsLinked(1);
                    } else {
                        showloginerror(this);
                    }
                } else {
                    showloginerror(this);
                }
            } else {
                try {
                    // Reports the stored temporary-login request with its errors, then shows them
                    // in the dialog that keeps the user here.
                    GLogger.info((new Date()).toString() + ", Temporary Login issue:" + AppUtils.onErrorrSentryRequest(AppData.app_request, String.valueOf(dataParser.getErrors()), "driver/users/temporaryLogin_v1", this));
                    ArrayList<String> errorList = dataParser.getErrors();
                    StringBuilder sb = null;
                    String username = null;
                    if (errorList.size() == 0) {
                        sb = new StringBuilder(getResources().getString(R.string.Warn_Somethingwentwrong));
                    } else {
                        sb = new StringBuilder();
                        if (errorList.size() >= 1) {
                            for(String error : errorList){
                                username = error;
                                sb.append(username);
                                sb.append("\n");
                            }
                        }
                    }
                    customEnterCode(SocialLinkingActivity.this, String.valueOf(sb));
                } catch (Exception e) {
                    GLogger.error(e);
                }
            }
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    private void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.add_social_link));
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private String getDeviceInfoForSocialLogin() {
        DeviceInfo deviceInfo = AppUtils.getDiveInfo(this);
        String jsonString = new Gson().toJson(deviceInfo);
        return jsonString;
    }

    /**
     * Copies the account's names, email, id and scopes, adding the acctoken field. acctoken is
     * fresh because this runs only after onPostExecute saw a non-null token.
     */
    private GoogleAccountInfo getUserInfoFromGoogleAccount(GoogleSignInAccount account) {
        String displayname = account.getDisplayName();
        String givenname = account.getGivenName();
        String familyname = account.getFamilyName();
        String EmailId = account.getEmail();
        String identifier = account.getId();
        // getGrantedScopes returns a Set, so this is its toString form, a bracketed
        // comma-separated list.
        String grantedscope = account.getGrantedScopes().toString();

        GoogleAccountInfo info = new GoogleAccountInfo();
        info.setDisplayName(displayname);
        info.setGivenName(givenname);
        info.setFamilyName(familyname);
        info.setEmail(EmailId);
        info.setId(identifier);
        info.setAcctoken(acctoken);
        info.setGrantedScopes(grantedscope);
        return info;
    }

    // sign out method
    protected void logoutFromGoogle() {

        // Builds a fresh client and replaces mGoogleSignInClient before signing out. The listener
        // is bound to this activity and only logs completion.
        mGoogleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);
        mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d("TAG", "Google Logout!");
            }
        });
    }

    /**
     * Returns "" for null or for the text "null" in any case, and the value unchanged otherwise;
     * e.g. "abc" gives "abc", "NULL" gives "".
     */
    public String filterNullValue(String value){
        String input = "null";
        if (value != null && !value.equalsIgnoreCase(input)) {
            return value;
        }else{
            return "";
        }
    }

    /**
     * Builds a no-title, transparent, full-width dialog from custom_dialog_temp that ignores taps
     * outside it. Its action button checks the call permission before opening the call chooser.
     */
    private void customEnterCode(Context context, String message) {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.custom_dialog_temp);
        dialog1.setCanceledOnTouchOutside(false);
        // Copies the window's current attributes so only width and height change when they are
        // applied back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(lp);

        TextView dialogSubText = (TextView) dialog1.findViewById(R.id.tvTxt);
        Button dialogActionBtn = (Button) dialog1.findViewById(R.id.btn_call);
        // message is the joined error text or the generic warning built by the caller.
        dialogSubText.setText(message);
        ImageView imageView = dialog1.findViewById(R.id.iv_close_pop_up);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Toast.makeText(SocialLinkingActivity.this, "Somthing went to wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // When permission is missing, isPermissionGranted requests it and returns false; the
        // chooser then opens from onRequestPermissionsResult if the user grants it.
        dialogActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionGranted()) {
                    onCreateCallDialog();
                }
            }
        });
        dialog1.show();
    }

    /**
     * Same dialog as customEnterCode, but closing it also opens SigninActivity and finishes this
     * screen.
     */
    private void customEnterCodeforotp(Context context, String message) {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.custom_dialog_temp);
        dialog1.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(lp);

        TextView dialogSubText = (TextView) dialog1.findViewById(R.id.tvTxt);
        Button dialogActionBtn = (Button) dialog1.findViewById(R.id.btn_call);
        dialogSubText.setText(message);
        ImageView imageView = dialog1.findViewById(R.id.iv_close_pop_up);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Toast.makeText(SocialLinkingActivity.this, "Somthing went to wrong", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(SocialLinkingActivity.this, SigninActivity.class);
                startActivity(i);
                finish();
            }
        });

        dialogActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionGranted()) {
                    onCreateCallDialog();
                }
            }
        });
        dialog1.show();
    }

    /**
     * Places a direct call to "tel:" plus the number, e.g. "tel:" + "123" gives "tel:123". Without
     * CALL_PHONE it returns silently.
     */
    public void call_action(String mobileNo) {
        String uri = "tel:" + mobileNo;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        if (ActivityCompat.checkSelfPermission(SocialLinkingActivity.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }


    // PART OF CALL FUNCTIONALITY
    public boolean isPermissionGranted() {
        // From API 23 the permission is checked at runtime. If it is missing, it is requested with
        // code 1 and false is returned; the flow then continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "cPermission is granted");
            return true;
        }
    }

    /**
     * Code 1 matches the request in isPermissionGranted. An empty result array, as from an
     * interrupted request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCreateCallDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "Call Permission denied!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Combines ANDROID_ID, a fixed app version string, the SDK level, and "manufacturer model"
     * (e.g. "M X1" for manufacturer M and model X1) into a Device.
     */
    private Device getDeviceInfo() {
        String uniqueId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        String appVersionString = "7.24.20622";
        int osVersion = android.os.Build.VERSION.SDK_INT;
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        Device device = new Device();

        device.setUniqueId(uniqueId);
        device.setVersion(appVersionString);
        device.setOsVersion(osVersion);
        device.setDeviceName(deviceModel);

        // The push token is set only when the session has one; filterNullValue turns the text
        // "null" into "".
        if (userSession.getKeyGcmToken() != null) {
            device.setToken(filterNullValue(userSession.getKeyGcmToken()));
        }

        return device;
    }

    /**
     * Offers a one-item list holding the support number from resources; tapping index which passes
     * phonenumber[which] to call_action.
     */
    public void onCreateCallDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        String[] phonenumber = {getString(R.string.gozocontact)};
        builder.setTitle(" Call")
                 .setIcon(R.drawable.call_icon)
                .setItems(phonenumber, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String mobileNo = phonenumber[which];
                        call_action(mobileNo);
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        builder.show();
    }

    public void appendLog(String tag, String text) {
        if (AppData.checkPermission(this)) {
            File logFile = new File(Environment.getExternalStorageDirectory(), "/test_gozo_vendor/");
            logFile.mkdirs();
            File visitor_logs = new File(logFile, "text.txt");
            if (!visitor_logs.exists()) {
                try {
                    visitor_logs.createNewFile();
                } catch (IOException e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
            try {
                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(visitor_logs, true));
                buf.append(new Date().toString() + " : " + tag + " : " + text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a fixed "Login not Successful" notice. OK clears the app session, opens
     * SigninActivity, finishes this screen and dismisses the dialog.
     */
    public void showloginerror(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_notification, null);
        final android.app.AlertDialog notifyDialog = new android.app.AlertDialog.Builder(context).create();
        notifyDialog.setView(view);
        TextView txt_Message = (TextView) view.findViewById(R.id.txt_Message);
        TextView txt_Title = (TextView) view.findViewById(R.id.txt_Title);
        Button btn_Ok = (Button) view.findViewById(R.id.btn_Ok);
        txt_Title.setText("Login Issue");
        txt_Message.setText("Login not Successful");
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSession.sessionClear();
                Intent i = new Intent(SocialLinkingActivity.this, SigninActivity.class);
                startActivity(i);
                finish();
                notifyDialog.dismiss();
            }
        });
        notifyDialog.show();
    }
}
