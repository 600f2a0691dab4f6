/*
 * Runs the driver sign-in screen: a Google sign-in fetches an OAuth token in the background, then
 * posts an Authentication request through SocialloginController and feeds the reply to
 * processResponseData. A successful reply fills the session and the local driver profile, then
 * routes by the driver's preferred language to LanguageActivity, HomeActivity or the trip layout.
 * A failed reply opens a call-me-back form; its submit first asks the server for an existing
 * request and only then submits a new one, and a success dialog lets the driver cancel it. Server
 * replies come back into the public handlers whose names are passed as strings to the controllers,
 * so each string and its method must be renamed together. State shared across these steps lives in
 * fields: acctoken, social_type, isMulti, dialog1, cmbforstore and alertDialog.
 */
package com.cydetia.driver.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.model.SessionUser;
import com.cydetia.driver.Activity.Activity_register;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.LanguageActivity;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.DriverProfile;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.controller.user.SocialloginController;
import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.model.GoogleAccountInfo;
import com.cydetia.driver.model.LanguageModel;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.common.Authentication;
import gozo.com.common.CallMeBack;
import gozo.com.common.Device;
import gozo.com.common.Driver;
import gozo.com.common.Phone;
import gozo.com.util.DataParser;
import gozo.com.util.JSONArrayParser;

import io.sentry.Breadcrumb;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SigninActivity.class.getName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private final StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    private final int RequestPermissionCode = 12345;
    String fcmToken = null;
    /**
     * Written by the background token fetch in onActivityResult and read on the main thread by
     * getUserInfoFromGoogleAccount, which only runs after that fetch has finished with a non-null
     * token.
     */
    String acctoken = null;
    private Button btn_google;
    TextView tv_new_driver;
    private TextView tvOpenGozoWebSite;
    private LinearLayout layoutOrLoginWith, layoutSocialLogin;
    private SessionManager sessionManagerlib;
    /**
     * The call-me-back form. It is kept as a field so the reply handlers can dismiss it, and so a
     * new failed login can close an old copy before building another.
     */
    private Dialog dialog1;
    private GoogleSignInOptions mGoogleSignInOptions;

    private HttpEIClient oHttpEIClient = null;
    /**
     * Set from the login reply and read later by setLocal, which shows the trip layout instead of
     * opening HomeActivity when it is true.
     */
    private boolean isMulti;
    public int language_id;
    private String mobileNo;
    private String data;
    private String pwd;
    private Locale myLocale = null;
    private HashMap<String, String> langListhasmap;

    private static final int GOOGLE_SIGN_IN = 9001;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * When true, back collapses the login sections instead of leaving the screen; onBackPressed
     * clears it again.
     */
    private boolean isContinueButtonClicked = false;
    private String driverPrefLang;
    private String gozoUrl = "https://www.rideco.example/vendor/join";

    private Breadcrumb breadcrumb;

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the
     * platform's fix-it dialog, and any other error finishes the activity; both of these cases
     * return false.
     */
    private  boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initializeViews, because every findViewById there depends
        // on this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_login);
        GLogger.init(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // userSession and the profile DAO are created here, before any reply handler or
        // getDeviceInfo can reach them.
        userSession = new com.cydetia.driver.model.SessionManager(this);
        driverProfileDao = new DriverProfile(this);
        driverProfileDo = new DriverProfileDo();
        initializeViews();
        doSomethingMemoryIntensive(this);
        // The splash extra only marks sentTokenToServer as true in the default shared preferences,
        // and only when Play services are available; the screen works the same without it.
        if (checkPlayServices()) {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("splashscreen")) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.edit().putBoolean("sentTokenToServer",true).apply();
            }
        }
    }

    String user_id, rating, drv_code, drv_email, drv_username, drv_phone;
    com.cydetia.driver.model.SessionManager userSession;
    HttpDriverClient oHttpGozoClient;
    private DriverProfile driverProfileDao;
    private DriverProfileDo driverProfileDo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request code is handled. The token fetch below makes a blocking
        // network call, which the Play services auth API refuses on the main thread, so it runs in
        // an AsyncTask.
        if (requestCode == GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            new AsyncTask<GoogleSignInResult, Void, String>() {
                @Override
                protected String doInBackground(GoogleSignInResult... params) {
                    // params[0] is the GoogleSignInResult passed to execute below. A failed or
                    // cancelled sign-in gives no account, so the token stays null.
                    GoogleSignInAccount accountData = params[0].getSignInAccount();
                    String accesstoken = null;
                    if (accountData != null) {
                        try {
                            // The "oauth2:email profile" scope matches the profile and email
                            // requested in initializeViews. An I/O or auth failure is logged and
                            // leaves the token null.
                            accesstoken = GoogleAuthUtil.getToken(getApplicationContext(), accountData.getAccount(), "oauth2:email profile", new Bundle());
                            acctoken = accesstoken;
                        } catch (IOException e) {
                            GLogger.error(e);
                        } catch (GoogleAuthException e) {
                            GLogger.error(e);
                        }
                    }
                    return accesstoken;
                }

                @Override
                protected void onPostExecute(String mAccessToken) {
                    super.onPostExecute(mAccessToken);
                    // onPostExecute runs on the main thread. A null token ends the flow silently,
                    // with no toast and no request sent.
                    if (mAccessToken != null) {
                        handleGoogleSignInResult(task);
                    }
                }
            }.execute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Undoes the expanded login state: it hides the password and login sections and shows the
        // "or login with" and social rows again.
        if (isContinueButtonClicked) {
            isContinueButtonClicked = false;
            ll_password.setVisibility(View.GONE);
            ll_login.setVisibility(View.GONE);
            layoutOrLoginWith.setVisibility(View.VISIBLE);
            layoutSocialLogin.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_google:
                // social_type must be set before sign-in starts, because processResponseData
                // compares it with "Google" to record the login provider.
                social_type = getResources().getString(R.string.Google);
                googleSignInButtonClickLIstener();
                break;
            case R.id.tv_new_driver:
                registerDriver();
                break;
        }
    }

    /**
     * Opens registration only when connected, and finishes this screen so back does not return to
     * sign-in.
     */
    private void registerDriver() {
        oHttpGozoClient = new HttpDriverClient(this);
        if (oHttpGozoClient.isConnected()) {
            startActivity(new Intent(this, Activity_register.class));
            finish();
        } else {
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the form the driver just filled in, so that handleCMBStatusResponse can submit it
     * after the status check.
     */
    CallMeBack cmbforstore;
    /**
     * Holds the call-me-back success dialog so that cancelCMBUnsignedDriverResponse can dismiss
     * it.
     */
    AlertDialog alertDialog;

    private String social_type;

    /**
     * Handles the server's login reply. On success it stores the session and profile and routes by
     * language. On failure it offers the call-me-back form instead; with no reply it says so.
     */
    public void processResponseData(String data) {
        // Ends the spinner first, so it is gone even when the reply cannot be parsed.
        ProgressDialogClass.DialogEnd();
        Gson gson = new Gson();
        // Gson returns null for a null or empty body, and that case shows the generic warning.
        DataParser<Authentication> parser = gson.fromJson(data, new TypeToken<DataParser<Authentication>>() {
        }.getType());
        if (parser == null) {
            Toast.makeText(this, R.string.Warn_Somethingwentwrong, Toast.LENGTH_SHORT).show();
            return;
        }
        if (parser.isSuccess()) {
            try {
                Authentication authentication = parser.getData();
                String session_id = authentication.getSessionId();
                String uname = authentication.getName();
                // String.valueOf turns a missing id into the text "null". Integer.parseInt then
                // throws, the catch at the bottom logs it, and the profile save and language
                // routing are skipped.
                String user_id = String.valueOf(authentication.getUserId());
                String rating = authentication.getRating();
                String drvCode = authentication.getCode();
                String drv_id = String.valueOf(authentication.getId());
                String phone = authentication.getOwner().getPrimaryContact().getNumber();
                String email = authentication.getOwner().getEmail();
                driverPrefLang = GUtil.defaultIfNull(authentication.getOwner().getLanguage(), "");
                new SessionUser<>().setAuthToken(authentication.getSessionId());
                sessionManagerlib = new SessionManager(this);
                // The session is written only when the driver code, the name and the session id
                // are all non-empty. Otherwise the reply is just logged, but profile saving and
                // routing below still run.
                if (drvCode == null || uname == null || session_id == null || drvCode.equals("") || uname.equals("") || session_id.equals("")) {
                    GLogger.info(new Date().toString() + ", login response error :" + authentication);
                } else {
                    SessionManager sessionManager = SessionManager.getInstance(this);
                    // Along with the user session, the library SessionManager keeps the token
                    // under X-REST-TOKEN with type 1.
                    sessionManager.put("X-REST-TOKEN",authentication.getSessionId());
                    sessionManager.put("X-REST-TYPE", 1);
                    userSession.createLoginSession(Integer.parseInt(user_id), uname, email, phone, session_id, rating, Integer.valueOf(drv_id), drvCode, false, "");
                }
                // Throws if social_type was never set; only the Google button sets it.
                if (social_type.equalsIgnoreCase("Google")) {
                    userSession.setSocialLoginProvider("Google");
                    userSession.commit();
                }
                driverProfileDo.setDrv_id(drv_id);
                driverProfileDo.setDrv_name(GUtil.defaultIfNull(uname, ""));
                driverProfileDo.setDrv_email(GUtil.defaultIfNull(email, ""));
                driverProfileDo.setDrv_mobile(GUtil.defaultIfNull(phone, ""));
                //saves driver profile details in the Register page
                if (driverProfileDao.driverexist(driverProfileDo, this)) {
                    driverProfileDao.deleteProfileData(drv_id, this);
                    if (driverProfileDao.saveDriverProfile(driverProfileDo, this) > 0) {
                        Log.e("profile data save", "true");
                    } else {
                        GLogger.error(driverProfileDo);
                    }
                } else if (driverProfileDao.saveDriverProfile(driverProfileDo) > 0) {
                    Log.e("profile data for new save", "true");
                } else {
                    GLogger.error("database error" + driverProfileDo);
                }

                // The two flags are separate. The local isMultiplelogin value decides whether the
                // auto-logout alert appears first, while the isMulti field is read later by
                // setLocal to choose the next screen.
                boolean isMulti = authentication.isMultiplelogin();
                this.isMulti = authentication.isMulti();
                // An empty language, including one the server left null because of the default at
                // the top, sends a new driver to LanguageActivity marked as a fresh install.
                if (driverPrefLang != null && driverPrefLang.equalsIgnoreCase("")) {
                    Intent intent = new Intent(this, LanguageActivity.class);
                    intent.putExtra(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL, "fresh");
                    startActivity(intent);
                    finish();
                } else if (LanguageModel.getPreferedLanguage().containsKey(driverPrefLang)) {
                    String lang = LanguageModel.getPreferedLanguage().get(driverPrefLang);
                    if (isMulti) {
                        showAutoLogoutAlert(lang);
                    } else {
                        storePrefLanguageInSharedPreference(lang);
                    }
                }
            } catch (NumberFormatException e) {
                GLogger.error(e);
            }
        } else {
            // Any open form is closed before a fresh one is built, and logoutFromGoogle is then
            // called after the form is shown.
            try {
                ArrayList<String> errors = parser.getErrors();
                if (errors.size() != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (errors.size() >= 1) {
                        for (String error : errors) {
                            stringBuilder.append(error);
                            stringBuilder.append("\n");
                        }
                    }
                }
                if(dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                customEnterCode(this);
                logoutFromGoogle();
            } catch (Exception e) {
                GLogger.error(e);
            }
        }
    }

    /**
     * The chosen language is applied, and navigation happens, only when Ok is pressed. Outside
     * touches do not dismiss the dialog.
     */
    private void showAutoLogoutAlert(final String selectedLanguage) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.automatic_logout_message));
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                storePrefLanguageInSharedPreference(selectedLanguage);
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(R.string.login_alert);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that is only
            // logged.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                GoogleAccountInfo accountInfo = getUserInfoFromGoogleAccount(account);
                sendRequestForSocialLoginUsingGoogle(accountInfo);
            } else {
                Toast.makeText(this, getResources().getString(R.string.GoogleLoginError), Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            GLogger.error(e);
        }
    }

    /**
     * Social login sends an empty user name and password. The server identifies the driver by the
     * Google id, the access token, the granted scopes and the device details.
     */
    private void sendRequestForSocialLoginUsingGoogle(GoogleAccountInfo account) {
        oHttpGozoClient = new HttpDriverClient(this);
        if (oHttpGozoClient.isConnected()) {
            oHttpEIClient = oHttpGozoClient.getHttpInstance();
            try {
                String userName = "";
                String password = "";
                String name = account.getDisplayName();
                String givenName = account.getGivenName();
                String familyName = account.getFamilyName();
                String email = account.getEmail();
                String id = account.getId();
                String accessToken = account.getAcctoken();
                String provider = "Google";
                String grantedScopes = account.getGrantedScopes();
                Authentication authentication = new Authentication();
                authentication.setUserName(userName);
                authentication.setPassword(password);
                authentication.setAccessToken(accessToken);
                authentication.setProvider(provider);
                authentication.setGrantedScopes(grantedScopes);
                authentication.setIdentifier(id);
                authentication.setDevice(getDeviceInfo());
                Gson gson = new Gson();
                String requestbody = gson.toJson(authentication);
                // The JSON body is kept in AppData.app_request and attached to a Sentry breadcrumb
                // under "Sign in data".
                AppData.app_request = requestbody;
                breadcrumb = new Breadcrumb();
                breadcrumb.setData("Sign in data", requestbody);
                // The spinner is shown after the request is dispatched. handleSocialLoginResponse
                // and processResponseData both end it.
                SocialloginController.getInstance(this, SocialloginController.class).socialLogin(this, "handleSocialLoginResponse", authentication);
                ProgressDialogClass.DialogShow_Spin(this, "Loading...");

            } catch (Exception e) {
                GLogger.error(e);
            }
        } else {
            Toast.makeText(this, "Internet not available!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Its name is passed as a string in sendRequestForSocialLoginUsingGoogle, so both must match.
     */
    public void handleSocialLoginResponse(String response) {
        ProgressDialogClass.DialogEnd();
        processResponseData(response);
    }

    private GoogleAccountInfo getUserInfoFromGoogleAccount(GoogleSignInAccount account) {
        String displayName = account.getDisplayName();
        String givenName = account.getGivenName();
        String familyName = account.getFamilyName();
        String email = account.getEmail();
        String id = account.getId();
        // This value is read but not placed in the returned info.
        String serverAuthCode = account.getIdToken();
        // The granted scope set is flattened into a single string with toString.
        String grantedScopesList = account.getGrantedScopes().toString();
        GoogleAccountInfo accountInfo = new GoogleAccountInfo();
        accountInfo.setDisplayName(displayName);
        accountInfo.setGivenName(givenName);
        accountInfo.setFamilyName(familyName);
        accountInfo.setEmail(email);
        // Copies the token from the acctoken field, not from the account, so it depends on the
        // token fetch in onActivityResult having finished first.
        accountInfo.setAcctoken(acctoken);
        accountInfo.setId(id);
        accountInfo.setGrantedScopes(grantedScopesList);
        return accountInfo;
    }

    LinearLayout ll_trip, ll_password, ll_login, ll_loginMain, ll_TripSubmit;

    private void initializeViews() {
        btn_google = (Button) findViewById(R.id.btn_google);
        tv_new_driver = (TextView) findViewById(R.id.tv_new_driver);
        btn_google.setOnClickListener(this);
        tvOpenGozoWebSite = (TextView) findViewById(R.id.tvOpenGozoWebSite);
        ll_loginMain = (LinearLayout) findViewById(R.id.ll_loginMain);
        ll_trip = (LinearLayout) findViewById(R.id.ll_trip);

        // Profile and email are requested here to match the scope string used by
        // GoogleAuthUtil.getToken.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile().requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        tv_new_driver.setOnClickListener(this);
        // Any failure to open the website, such as having no app for ACTION_VIEW, is logged
        // instead of crashing the screen.
        tvOpenGozoWebSite.setOnClickListener(view -> {
            try {
                Uri uri = Uri.parse(gozoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch (Exception e){
                GLogger.error(e);
            }
        });
    }

    private void googleSignInButtonClickLIstener() {
        oHttpGozoClient = new HttpDriverClient(this);
        if (oHttpGozoClient.isConnected()) {
            // Signing out first makes the account chooser appear on every attempt, instead of
            // silently reusing the last account.
            mGoogleSignInClient.signOut();
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
        } else {
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }

    }

    private void storePrefLanguageInSharedPreference(String lang) {
        // Matches by substring in the order listed, and the first match wins. For example, " Hindi
        // " trims to "Hindi" and calls setLocal("hi", true). A name matching none of the branches
        // changes nothing and navigates nowhere.
        String prefernedLanguage = lang.trim();
        if (prefernedLanguage.contains("Hindi")) {
            setLocal("hi", true);
        } else if (prefernedLanguage.contains("English")) {
            setLocal("en", true);
        } else if (prefernedLanguage.contains("Gujarati")) {
            setLocal("gj", true);
        } else if (prefernedLanguage.contains("Bangla")) {
            setLocal("bn", true);
        } else if (prefernedLanguage.contains("Marathi")) {
            setLocal("mar", true);
        } else if (prefernedLanguage.contains("Punjabi")) {
            setLocal("pan", true);
        } else if (prefernedLanguage.contains("Malayalam")) {
            setLocal("mal", true);
        } else if (prefernedLanguage.contains("Kannada")) {
            setLocal("kan", true);
        } else if (prefernedLanguage.contains("Telugu")) {
            setLocal("tel", true);
        } else if (prefernedLanguage.contains("Tamil")) {
            setLocal("tam", true);
        }
    }

    private void setLocal(final String code, final boolean call) {
        // A null code falls back to the "en" locale for the resources, but the code itself is
        // still passed to setAppLanguage unchanged.
        if (code != null) {
            myLocale = new Locale(code);
        } else {
            myLocale = new Locale("en");
        }
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Updates the base context's resources so strings loaded afterwards use the new locale;
        // the default locale is replaced for the whole process.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        userSession.setAppLanguage(code);
        // With call set, the login language step ends here: multi-login drivers see the trip
        // layout on this screen, and everyone else goes to HomeActivity while this screen
        // finishes.
        if (call) {
            if (isMulti) {
                ll_loginMain.setVisibility(View.GONE);
                ll_trip.setVisibility(View.VISIBLE);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }

    private Device getDeviceInfo() {
        String android_id = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Combines manufacturer and model with a space; for example, "acme" and "X1" give "acme
        // X1".
        String device_name = Build.MANUFACTURER + " " + Build.MODEL;
        Device device = new Device();
        device.setUniqueId(android_id);
        device.setVersion("7.24.20622");
        device.setOsVersion(Build.VERSION.SDK_INT);
        device.setDeviceName(device_name);
        // The push token is attached only when the session holds one; otherwise the Device is sent
        // without it.
        if (userSession.getKeyGcmToken() != null) {
            device.setToken(GUtil.defaultIfNull(userSession.getKeyGcmToken(), null));
        }
        return device;

    }

    /**
     * Appends one line of the form "<date> : <locate> : <text>" to text.txt in a folder on
     * external storage, and only when AppData.checkPermission passes. The folder and file are
     * created on first use.
     */
    public void appendLog(String locate,String text)
    {
        if(AppData.checkPermission(this)) {
            File logFile = new File(Environment.getExternalStorageDirectory(), "/test_gozo_vendor/");
            boolean result = logFile.mkdirs();
            File logFile1 = new File(logFile, "text.txt");
            if (!logFile1.exists()) {
                try {
                    logFile1.createNewFile();
                } catch (IOException e) {
                    GLogger.error(e);
                }
            }
            try {
                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile1, true));
                buf.append(new Date().toString() + " : " + locate + " : " +  text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                GLogger.error(e);
            }
        }
    }

    private void customEnterCode(Context context) {
        // Built afresh on each failed login. The transparent window background and the
        // MATCH_PARENT width let the custom layout fill the screen width.
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.cmb_signin_layout_dialog);
        dialog1.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(lp);

        final EditText etmobile = (EditText) dialog1.findViewById(R.id.etphone);
        final EditText edt_license_number = (EditText) dialog1.findViewById(R.id.edt_license_number);
        final EditText etcomment = (EditText) dialog1.findViewById(R.id.etcomment);
        Button btn = (Button) dialog1.findViewById(R.id.btn_call_me_back);
        ImageView iv_close_pop_up=(ImageView)dialog1.findViewById(R.id.iv_close_pop_up);

        // if the close icon is clicked, close the custom dialog
        iv_close_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });
        // Fields are checked in order (mobile, then license, then comment); the first empty one
        // shows a toast and stops the submit.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oHttpGozoClient = new HttpDriverClient(SigninActivity.this);
                if (oHttpGozoClient.isConnected()) {
                    CallMeBack cmb = new CallMeBack();
                    if(etmobile.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(SigninActivity.this,"Please enter your registered mobile number",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Phone phone = new Phone();
                    phone.setCode(91);
                    phone.setNumber(etmobile.getText().toString().trim());
                    cmb.setPhone(phone);

                    if(edt_license_number.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(SigninActivity.this,"Please enter your license number",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cmb.setLicense(edt_license_number.getText().toString().trim());
                    if(etcomment.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(SigninActivity.this,"Please choose any reason",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    cmb.setDesc(etcomment.getText().toString().trim());
                    // The request goes to checkCMBStatus, not straight to submitContact, so an
                    // already-active request is shown instead of creating a duplicate.
                    cmb.setScqType(6);
                    checkCMBStatus(cmb);

                } else {
                    Toast.makeText(SigninActivity.this, "Internet not available!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The form appears as a reaction to a network reply, and showing a dialog on a finishing
        // activity fails with a bad window token, so it is skipped then.
        if (!isFinishing()) {
            dialog1.show();
        }
    }

    /**
     * Sends the stored form through SingInController. The reply arrives in
     * handleCMBForUnsignedDriverResponse, the name passed here as a string.
     */
    private void submitContact(CallMeBack mCallMeBack) {
        Gson gson = new Gson();
        String requestbody = gson.toJson(mCallMeBack);
        breadcrumb = new Breadcrumb();
        breadcrumb.setData("Signin cmb data", requestbody);
        SingInController.getInstance(this, SingInController.class).cmdForSignInError(this, "handleCMBForUnsignedDriverResponse", mCallMeBack);
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
    }

    public void handleCMBForUnsignedDriverResponse(String response) {
        try {
            ProgressDialogClass.DialogEnd();
            Log.d("cmb response", response);
            handleCMBResponse(response);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    private void handleCMBResponse(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DataParser<CallMeBack>>() {
            }.getType();
            // On success it closes the form and shows the follow-up id and wait time. On failure
            // it closes the form and parses the same body again as JSONArrayParser to list the
            // errors. A body that parses to null shows the error code "DRV-CMBA-F" + 2, which is
            // "DRV-CMBA-F2".
            DataParser<CallMeBack> data_obj = gson.fromJson(response.toString(), type);
            if (data_obj != null) {
                if (data_obj.isSuccess()) {
                    CallMeBack callbck = data_obj.getData();
                    if(dialog1 != null && dialog1.isShowing()) {
                        dialog1.dismiss();
                    }
                    showCustomDialogOnSuccessCallMeBack(data_obj.getMessage(), callbck);
                } else {
                    if(dialog1 != null && dialog1.isShowing()) {
                        dialog1.dismiss();
                    }
                    JSONArrayParser jsonArrayParser = gson.fromJson(response, JSONArrayParser.class);
                    ProgressDialogClass.getErrors(this, "Errors!", jsonArrayParser.getErrors());
                }
            } else {
                ProgressDialogClass.getAlertErrorCode(this,"Error", "DRV-CMBA-F" + 2);
            }

        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    private void showCustomDialogOnSuccessCallMeBack(String message, CallMeBack callbck) {
        // Inflating against the content view with attachToRoot false gives the layout correct
        // parameters without adding it to the screen.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.callback_success_dialog, viewGroup, false);
        Button btnOk = (Button) dialogView.findViewById(R.id.buttonOk);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.txttitle);
        TextView txt_link = (TextView) dialogView.findViewById(R.id.txt_Link);
        TextView txt_referenceId = (TextView) dialogView.findViewById(R.id.txt_refid);
        TextView txt_waiting_time = (TextView) dialogView.findViewById(R.id.txt_waittime);
        txt_referenceId.setText(getString(R.string.followup_id) + " " + callbck.getFollowupId());
        txt_waiting_time.setText(getString(R.string.wait_time) + " " + callbck.getWaitTime() + " mins");
        tv_title.setText(R.string.request_for_callback);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.txt_Message);
        tvMessage.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Assigned to the field, not to a local, so that the cancel reply can dismiss this dialog.
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // After Ok, back handling runs, which leaves the screen unless the expanded-login
                // flag is set.
                onBackPressed();
            }
        });
        txt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //CALL CMB CANCEL WS
                oHttpGozoClient = new HttpDriverClient(SigninActivity.this);
                if (oHttpGozoClient.isConnected()) {
                    CallMeBack cmb = new CallMeBack();
                    // A cancel request needs only the follow-up id from the request being shown.
                    cmb.setFollowupId(callbck.getFollowupId());
                    SingInController.getInstance(SigninActivity.this, SingInController.class).cancelCMBSignInError(SigninActivity.this, "cancelCMBUnsignedDriverResponse", cmb);
                    ProgressDialogClass.DialogShow_Spin(SigninActivity.this, "Loading...");
                } else {
                    Toast.makeText(SigninActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

    public void cancelCMBUnsignedDriverResponse(String response) {
        ProgressDialogClass.DialogEnd();
        Log.d("cancel cmb response", response);
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DataParser<Driver>>() {
            }.getType();
            DataParser<Driver> data_obj = gson.fromJson(response.toString(), type);
            // The server message is shown on both success and failure; only success dismisses the
            // callback dialog. A body that parses to null shows nothing.
            if (data_obj != null) {
                if (data_obj.isSuccess()) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    showCustomDialogOnFail(data_obj.getMessage());
                } else {
                    showCustomDialogOnFail(data_obj.getMessage());
                }
            }

        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    private void showCustomDialogOnFail(String message) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_notification, viewGroup, false);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_Ok);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.txt_Message);
        tvMessage.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // This local shadows the alertDialog field, so the field keeps pointing at the callback
        // success dialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void checkCMBStatus(CallMeBack cmb) {
        oHttpGozoClient = new HttpDriverClient(this);
        if (oHttpGozoClient.isConnected()) {
            CallMeBack mCallMeBack = new CallMeBack();
            // The form is stored because the status reply does not carry it;
            // handleCMBStatusResponse submits it from this field.
            cmbforstore = cmb;
            SingInController.getInstance(SigninActivity.this, SingInController.class).cmbStatusCheckForSigninError(this, "cmbStatusCheckForSigninResponse", cmb);
            ProgressDialogClass.DialogShow_Spin(SigninActivity.this, "Loading...");
        } else {
            Toast.makeText(SigninActivity.this, "Internet not available!", Toast.LENGTH_SHORT).show();
        }
    }

    public void cmbStatusCheckForSigninResponse(String response) {
        ProgressDialogClass.DialogEnd();
        Log.d("check status cmb response", response);
        handleCMBStatusResponse(response);
    }

    private void handleCMBStatusResponse(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DataParser<CallMeBack>>() {
            }.getType();
            // Unlike handleCMBResponse, a failed status check lists the errors but leaves the form
            // open, and a null parse shows nothing.
            DataParser<CallMeBack> data_obj = gson.fromJson(response.toString(), type);
            if (data_obj != null) {
                if (data_obj.isSuccess())
                {
                    CallMeBack callbck = data_obj.getData();
                    // an active request already exists: show it instead of submitting a new one
                    if (data_obj.getData().getActive() == 1) {
                        if(dialog1 != null && dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        showCustomDialogOnSuccessCallMeBack(data_obj.getMessage(), callbck);
                    } else {
                        submitContact(cmbforstore);
                    }
                } else {
                    JSONArrayParser jsonArrayParser = gson.fromJson(response, JSONArrayParser.class);
                    ProgressDialogClass.getErrors(this, "Errors!", jsonArrayParser.getErrors());
                }
            }

        } catch (Exception e) {
            GLogger.error(e);
        }
    }

}
