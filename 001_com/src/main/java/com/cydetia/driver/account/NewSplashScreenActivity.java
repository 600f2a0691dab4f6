/*
 * Runs the launch screen that decides where the driver goes next: the sign-in screen, account
 * linking, the first page, or a notification detail screen. onCreate prepares sessions and
 * clients, checks location and storage permissions, starts the location tracking foreground
 * service, plays a start sound, and records any push-notification payload that launched the
 * activity. onResume then starts a chain: version check, then session validation, then pageDelay,
 * which picks the next screen; when offline it jumps straight to pageDelay. Server replies come
 * back through public callback methods whose names are passed as strings to
 * NewsplashscreenController. Shared state includes the static startTime (arms a 30-second
 * diagnostic log), intTime with maxDelay (minimum display time), and the static alert (pauses the
 * flow while the permission dialog shows).
 */
package com.cydetia.driver.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ApplicationData;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.Activity.FirstPageActivity;
import com.cydetia.driver.Activity.NotifyActivity;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.Dialog.CustomPermissionActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.AsynResponse;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.NewsplashscreenController;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.LogModel;
import com.cydetia.driver.model.LoggerData;
import com.cydetia.driver.model.NotificationArrayListPojo;
import com.cydetia.driver.model.NotificationDataModel;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.service.LocationTrackService;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;

import gozo.com.common.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSplashScreenActivity extends Activity {
    public static final String AUTO_TIME = "auto_time";
    public static String INTENT_FLAG_KEY_FOR_FRESH_INSTALL = "INTENT_FLAG_FOR_FRESH_INSTALL";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final int SPLASH_TIME_OUT = 5000; // time in millisecond
    /**
     * Static, so it is shared by every instance; onResume skips the whole launch flow while it is
     * showing, and onDestroy dismisses and clears it.
     */
    static AlertDialog alert;
    static int i;
    /**
     * Static timestamp that starts the 30-second diagnostic check; it is reset at several steps
     * and set to 0 once the splash hands off to sign-in or the first page, which disarms the
     * check.
     */
    private static long startTime;
    ApplicationData applicationData;
    BookingDTL bookdtl;
    Button button_Log;
    Geocoder geocoder;
    MediaPlayer player;
    private String currentURI;
    private final StringRequest stringRequest = null;
    /**
     * Filled with device info and serialized to the debug log by sendtoSentry.
     */
    private final LoggerData loggerData = new LoggerData();
    public AsynResponse delegate = null;
    public boolean isExecuted = false;
    public int processCounter = 0;
    public boolean Auto_time = false;
    String fcmToken = null;
    com.galrarel.lib.components.SessionManager sessionLib = null;
    ArrayList<BookingDetails> bookdetail = new ArrayList<>();
    Boolean nodatasync = false;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    private String versionName = "";
    private HttpDriverClient oHttpDriverClient = null;
    private HttpEIClient oHttpEIClient = null;
    private RequestQueue requestQueue = null;
    /**
     * Time onCreate began; pageDelay subtracts the elapsed time since then from maxDelay, so
     * network round trips count toward the splash wait.
     */
    private long intTime = 0;
    /**
     * Set to SPLASH_TIME_OUT in onCreate and dropped to 0 by notificationHandling, so notification
     * launches move on almost at once.
     */
    private int maxDelay = 0;
    private JsonObjectRequest jsonObjectRequest = null;
    Context mContext;
    SessionManager userSession;

    /**
     * Returns true only when location access is already granted. Otherwise it requests it and
     * returns false, and the answer arrives later in onRequestPermissionsResult under code 12345.
     * The context must be an Activity because of the cast.
     */
    public static boolean checkPermission(final Context context) {
        if (ContextCompat.checkSelfPermission(context, GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{GUtil.getLocationAccessPermission()}, 12345);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Forwards a tapped notification to NotifyActivity with its numeric event code plus the title
     * and message from the launch extras, then closes the splash. It relies on the extras being
     * present, which notificationHandling checks before calling.
     */
    private void handleIntent(int code) {
        Intent notificationIntent = new Intent(this, NotifyActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("code", code);
        notificationIntent.putExtra("title", getIntent().getExtras().getString("title"));
        notificationIntent.putExtra("message", getIntent().getExtras().getString("message"));
        startActivity(notificationIntent);
        finish();
    }

    protected void onCreate(Bundle icicle) {
        // Set before anything else so that pageDelay uses the full splash wait unless
        // notificationHandling later lowers it.
        maxDelay = SPLASH_TIME_OUT;
        super.onCreate(icicle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        mContext = NewSplashScreenActivity.this;
        oHttpDriverClient = new HttpDriverClient(this);
        applicationData = new ApplicationData(this);
        userSession = new SessionManager(this);
        sessionLib = com.galrarel.lib.components.SessionManager.getInstance(NewSplashScreenActivity.this);
        GLogger.init(getApplicationContext());
        com.galrarel.lib.components.ApplicationData.getBundleData(getApplicationContext());
        // The flag is set only when both location and storage are already granted. If either is
        // missing, the custom permission screen is opened instead of starting the tracking
        // service.
        if (checkPermission(mContext)) {
            if (AppData.checkStoragePermission(mContext)) {
                AppData.permissionCheckAlert = true;
            }
        }
        // AppData.permissionCheckAlert is read here rather than a local result, so a value left
        // true by earlier code also lets the service start.
        if (AppData.permissionCheckAlert) {
            runLocationService();
        } else {
            startActivity(new Intent(NewSplashScreenActivity.this, CustomPermissionActivity.class));
            finish();
        }
        // Captured before the version and session requests begin, so their time is counted against
        // maxDelay in pageDelay.
        intTime = System.currentTimeMillis();
        initWaitTime();
        initView();
        notificationHandling();
        appVersion();
    }

    /**
     * Starts the tracking service as a foreground service only if location access is granted and
     * it is not already running in the foreground, so repeated calls do not start it twice.
     */
    private void runLocationService() {
        if (checkPermission(NewSplashScreenActivity.this)) {
            if (!GUtil.serviceIsRunningInForeground(getApplicationContext(), LocationTrackService.class.getName())) {
                Intent service = new Intent(getApplicationContext(), LocationTrackService.class);
                service.putExtra(LocationTrackService.EXTRA_STARTED_FROM_NOTIFICATION, false);
                ContextCompat.startForegroundService(getApplicationContext(), service);
            }
        }
    }

    /**
     * One-shot check 30 seconds after launch. If the splash has not handed off by then, it logs a
     * diagnostic record through sendtoSentry.
     */
    public void initWaitTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with startTime set at 1000 and the check running at 31500, the
                // difference is 30500, so it logs. Because startTime is reset during the version
                // check and session check, a slow network can push it inside the window. The zero
                // test keeps a disarmed timer from counting as elapsed.
                if (System.currentTimeMillis() - startTime > 30000) {
                    if (startTime != 0)
                        sendtoSentry();
                }
            }
        }, 30000);
    }

    /**
     * Arms startTime, plays the start sound once and frees the player when it finishes. In debug
     * builds without an SSL URL, it asks for a server address if none is stored yet.
     */
    private void initView() {
        LogModel model = new LogModel();
        model.setFunctionID("F1 : onCreate");
        model.setInputTime("TSF1: " + System.currentTimeMillis() + "," + new Date().toString());
        startTime = System.currentTimeMillis();
        player = MediaPlayer.create(this, R.raw.gozo_ringtone);
        player.setLooping(false); // Set looping
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        if (applicationData.isDebugMode() && !applicationData.isSSLUrl()) {
            String str = readUrlFromFile(this);
            // readUrlFromFile returns an empty string when the file is missing and adds a leading
            // newline before each line, so trimming is what makes a missing or empty file count as
            // blank.
            if (str.trim().equals("") || str == null) {
                showAlertToStoreUrlInDebugMode();
            }
        }
    }

    /**
     * Non-cancelable prompt that stores the typed host as the debug server address. There is no
     * cancel button, so OK is the only way out.
     */
    private void showAlertToStoreUrlInDebugMode() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.url_prompts, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(mView);

        final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        writeToFile("http://" + userInputDialogEditText.getText().toString(), NewSplashScreenActivity.this);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Overwrites the app-private config.txt with the trimmed value. Write failures are only
     * logged.
     */
    private void writeToFile(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data.trim());
            outputStreamWriter.close();
        } catch (IOException e) {
            GLogger.error(e);
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private String readUrlFromFile(Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("config.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            GLogger.error(e);
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            GLogger.error(e);
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }
    /**
     * Attaches device details when AppUtils returns them, serializes loggerData with Gson and
     * writes it to the debug log.
     */
    public void sendtoSentry() {
        DeviceInfo info = AppUtils.getDiveInfo(NewSplashScreenActivity.this);
        if(info!=null){
            loggerData.setDevice(info);
        }
        String result = new Gson().toJson(loggerData);
        Log.d("Splash Logger Alert",": "+result);
    }

    /**
     * Runs only when the launch intent carries an EventCode extra. In that case it cuts maxDelay
     * to 0, stores the notification in the app-wide saved list, and opens it directly when the
     * driver is logged in.
     */
    private void notificationHandling() {

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("EventCode") != null) {
            //            process notification
            maxDelay = 0;
            // When a saved list already has entries, the new item is added to that list. Otherwise
            // a fresh one-item list is created in the else branch. Both branches save through
            // AppApplicationState.userSession.
            if (AppApplicationState.userSession.getNotificationArrayList() != null && !AppApplicationState.userSession.getNotificationArrayList().getData().isEmpty()) {
                NotificationArrayListPojo notificationArrayListPojo = AppApplicationState.userSession.getNotificationArrayList();
                ArrayList<NotificationDataModel> tempListModelList = notificationArrayListPojo.getData();
                NotificationDataModel model = new NotificationDataModel();
                // Title, message and image are copied only when the key is present and non-empty;
                // an absent key or an empty string both become null.
                if (getIntent().getExtras().containsKey("title")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                        model.setTitle(getIntent().getExtras().getString("title"));
                    } else {
                        model.setTitle(null);
                    }
                } else {
                    model.setTitle(null);
                }
                if (getIntent().getExtras().containsKey("message")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("message"))) {
                        model.setMessage(getIntent().getExtras().getString("message"));
                    } else {
                        model.setMessage(null);
                    }

                } else {
                    model.setMessage(null);
                }
                if (getIntent().getExtras().containsKey("image")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("image"))) {
                        model.setImgURL(getIntent().getExtras().getString("image"));
                    } else {
                        model.setImgURL(null);
                    }
                } else {
                    model.setImgURL(null);
                }
                // Stores both a formatted local date-time for display and the raw epoch
                // milliseconds.
                model.setDateString(DateFormat.getDateTimeInstance().format(new Date()));
                model.setTimeMilliseconds(System.currentTimeMillis());
                // Inserting at index 0 keeps the list newest-first.
                tempListModelList.add(0, model);
                notificationArrayListPojo.setData(tempListModelList);
                AppApplicationState.userSession.setNotificationArrayList(notificationArrayListPojo);
                // The login test uses this activity's SessionManager. EventCode must be an integer
                // string; surrounding spaces are trimmed before parsing.
                if (userSession.isLogin())
                    handleIntent(Integer.parseInt(getIntent().getExtras().getString("EventCode").trim()));
            } else {
                // Same field mapping as above, but starts a new list whose only entry is this
                // notification.
                NotificationArrayListPojo notificationArrayListPojo = new NotificationArrayListPojo();
                ArrayList<NotificationDataModel> tempListModelList = new ArrayList<>();
                NotificationDataModel model = new NotificationDataModel();
                if (getIntent().getExtras().containsKey("title")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                        model.setTitle(getIntent().getExtras().getString("title"));
                    } else {
                        model.setTitle(null);
                    }
                } else {
                    model.setTitle(null);
                }
                if (getIntent().getExtras().containsKey("message")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("message"))) {
                        model.setMessage(getIntent().getExtras().getString("message"));
                    } else {
                        model.setMessage(null);
                    }

                } else {
                    model.setMessage(null);
                }
                if (getIntent().getExtras().containsKey("image")) {
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("image"))) {
                        model.setImgURL(getIntent().getExtras().getString("image"));
                    } else {
                        model.setImgURL(null);
                    }
                } else {
                    model.setImgURL(null);
                }
                model.setDateString(DateFormat.getDateTimeInstance().format(new Date()));
                model.setTimeMilliseconds(System.currentTimeMillis());
                tempListModelList.add(model);
                notificationArrayListPojo.setData(tempListModelList);
                AppApplicationState.userSession.setNotificationArrayList(notificationArrayListPojo);
                if (userSession.isLogin())
                    handleIntent(Integer.parseInt(getIntent().getExtras().getString("EventCode").trim()));
            }
        }
    }

    /**
     * Builds the version-check request body as a JSON object with the single key apt_apk_version.
     * It also restarts the 30-second diagnostic timer each time it is called.
     */
    private String appVersion() {
        versionName = "7.24.20622";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apt_apk_version", versionName);
            String json = jsonObject.toString();
            startTime = System.currentTimeMillis();
            return json;
        } catch (Exception e) {
            GLogger.error(e);
            return jsonObject.toString();
        }

    }
    /**
     * Sends the version check. The callback is named by a string, so it must stay in step with the
     * name of handleVersionCheckResponse.
     */
    public void apkVersionCheck() {
        NewsplashscreenController.getInstance(NewSplashScreenActivity.this, NewsplashscreenController.class).versionCheck(this, "handleVersionCheckResponse", appVersion());
    }

    /**
     * Called with the raw server reply; any exception from processing it is logged and the flow
     * stops there.
     */
    public void handleVersionCheckResponse(String response) {
        try {
            processFinish(response);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 12345 matches the request made in checkPermission; any other code goes to the
        // default handling.
        switch (requestCode) {
            case 12345:
                String message = "";

                // Starts from the current grant state of all three permissions, not only those in
                // this request, so a granted location with storage still missing counts as not
                // ready.
                Boolean statusOfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, GUtil.getLocationAccessPermission()) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                // Maps each requested permission to its result; permissions and grantResults share
                // the same index order.
                Map<String, Integer> perm = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perm.put(permissions[i], grantResults[i]);
                }

                // Applies only when location was part of this request and was refused.
                if(perm.containsKey(GUtil.getLocationAccessPermission()) && perm.get(GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED){
                    statusOfPermission = false;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String backgroundAccessLabel;
                        // From Android R onward the system label for the allow-all-the-time option
                        // is used; on Q a fixed label is used.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                            backgroundAccessLabel = getPackageManager().getBackgroundPermissionOptionLabel().toString();
                        }else{
                            backgroundAccessLabel = "Location/GPS";
                        }
                        message = message.concat("Location permission is required with " +backgroundAccessLabel+ " option");
                    }
                    else{
                        message = message.concat("Location permission is required" );
                    }
                }

                // Storage counts as refused only when both read and write were requested and both
                // were denied.
                if(perm.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE) && perm.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE) && perm.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && perm.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    message = message.concat("\nStorage permission is required" );
                    statusOfPermission = false;
                }

                if (!statusOfPermission) {
                    if (!message.isEmpty()) {

                    }

                    // Only one permission dialog at a time; its OK button opens this app's system
                    // settings page.
                    if(NewSplashScreenActivity.alert == null || !NewSplashScreenActivity.alert.isShowing()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle("Permissions required");
                        builder.setMessage("To function properly, Roadway Pilot needs access to your phone's location all the time. Click OK below and go to permissions to grant location access all the time.");
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                try {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromParts("package", NewSplashScreenActivity.this.getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    NewSplashScreenActivity.this.startActivity(intent);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    GLogger.error(e);
                                }
                            }
                        });
                        NewSplashScreenActivity.alert = builder.create();
                        NewSplashScreenActivity.alert.show();
                    }

                }
                // With every permission granted, the flow moves on to checking the session.
                if (statusOfPermission) {
                    userValidation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * For a logged-in driver with a connection, it gets the HTTP client and validates the session
     * on the server. Logged in but offline does nothing here. Logged out goes straight to
     * pageDelay.
     */
    public void userValidation() {
        try {
            if (SessionManager.isLogin(getApplicationContext())) {
                if (oHttpDriverClient.isConnected()) {
                    oHttpEIClient = oHttpDriverClient.getHttpInstance();
                    startTime = System.currentTimeMillis();
                    isValidSession();
                }
            } else {
                pageDelay(maxDelay);
            }
        } catch (Exception ex) {
            GLogger.error(ex);
        }
    }

    /**
     * Requests session validation with an empty body. The reply comes back by name to
     * handleValidSessionResponse.
     */
    private void isValidSession() {
        try {
            NewsplashscreenController.getInstance(NewSplashScreenActivity.this, NewsplashscreenController.class).validSession(this, "handleValidSessionResponse", "");
        } catch (Exception e) {
            GLogger.error(e);
            Log.e("Splash", "validateSession: " + e.getMessage(), e);
        }
    }

    /**
     * Logs the raw reply and passes it on for parsing.
     */
    public void handleValidSessionResponse(String response) {
        Log.d("sociallogin response", response);
        processResponseData(response);
    }

    /**
     * A false success flag ends the local session; a true one may carry server log levels. Every
     * path, including a missing field or a malformed body (JSONException), ends in pageDelay, so
     * the splash always moves on.
     */
    public void processResponseData(String output) {
        try {
            JSONObject jObjectData = new JSONObject(output);
            Boolean success = jObjectData.getBoolean("success");
            if (!success) {
                userSession.sessionClear();
            } else {
                JSONObject dataModel = jObjectData.getJSONObject("data");
                // Stores logLevels only when data includes it, saved as its JSON text in the
                // library session.
                if (dataModel.has("logLevels")) {
                    JSONObject levelSrc = dataModel.getJSONObject("logLevels");
                    sessionLib.setLogLevels(levelSrc.toString());
                }
            }
            pageDelay(maxDelay);
        } catch (JSONException je) {
            GLogger.error(je);
            pageDelay(maxDelay);
        }
    }

    /**
     * Handles the version check reply. A refusal clears the session; "Invalid Version" then asks
     * for an update, and any other refusal continues to pageDelay. Success continues to
     * userValidation. A reply that cannot be parsed is only logged.
     */
    private void processFinish(String result) {
        try {
            JSONObject resp = new JSONObject(result);
            // optBoolean yields false when success is absent, so a reply without it is treated as
            // a refusal.
            Boolean current = resp.optBoolean("success");
            if (!current) {
                userSession.sessionClear();
                String message = resp.optString("message");
                if (message.equals("Invalid Version")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewSplashScreenActivity.this);
                    builder.setMessage(getResources().getString(R.string.appupdate));
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = getPackageName();
                            try {
                                // The splash is finished before the update page opens, so going
                                // back does not return here.
                                finish();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taxi-service.example/driver-app")));
                            } catch (ActivityNotFoundException e) {
                                GLogger.error(e);
                                // When no app handles the page directly, a chooser is offered
                                // instead.
                                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taxi-service.example/driver-app")), null));
                            }
                        }
                    });
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the dialog without updating closes the splash and leaves it.
                            finish();
                        }
                    });
                    AlertDialog alert1 = builder.create();
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show();
                } else {
                    // Any other refusal goes on signed out, as after a refused session check.
                    pageDelay(maxDelay);
                }
            } else {
                // The version is accepted; the flow continues to the session check.
                userValidation();
            }
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Waits out whatever is left of the splash time, then opens the next screen. Example: with
     * milesecond 5000 and 1800 ms since onCreate, it waits 3200 ms. With 6000 ms already gone, the
     * value is -1000 and becomes 1 ms.
     */
    private void pageDelay(int milesecond) {
        Long endTime = System.currentTimeMillis();
        Long curTime = milesecond - (endTime - intTime);
        if (curTime <= 0) {
            // The wait never goes below 1 ms, so the handler always runs asynchronously.
            curTime = (long) 1;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Login is checked again when the handler runs, so a session cleared during the
                // wait leads to sign-in.
                if (SessionManager.isLogin(getApplicationContext())) {
                    try {
                        // Linked accounts (value 1) go to the first page; any other value goes to
                        // account linking, carrying the login state and link value as extras.
                        if (userSession.getIsLinked() == 1) {
                            callCovidPage();
                        } else {
                            Intent login = new Intent(NewSplashScreenActivity.this, SocialLinkingActivity.class);
                            login.putExtra("LoginState", "alreadyloggedIn");
                            login.putExtra("isLinked", userSession.getIsLinked());
                            startActivity(login);
                            finish();
                        }
                    } catch (Exception e) {
                        GLogger.error(e);
                        // If reading the session fails, it opens account linking without extras
                        // and without finishing the splash.
                        startActivity(new Intent(NewSplashScreenActivity.this, SocialLinkingActivity.class));
                    }
                } else {
                    // Sign-in opens only when location access is granted. Otherwise
                    // checkPermission requests it, and the flow resumes from
                    // onRequestPermissionsResult.
                    if (checkPermission(NewSplashScreenActivity.this))
                        callSignInPage();
                }
            }
        }, curTime);
    }

    /**
     * Setting startTime to 0 disarms the 30-second diagnostic check before leaving.
     */
    private void callSignInPage() {
        startTime = 0;
        startActivity(new Intent(NewSplashScreenActivity.this, SigninActivity.class));
        finish();
    }

    /**
     * Same hand-off as callSignInPage, but to the first page for logged-in, linked drivers.
     */
    private void callCovidPage() {
        startTime = 0;
        startActivity(new Intent(NewSplashScreenActivity.this, FirstPageActivity.class));
        finish();
    }

    /**
     * Returns true only when Play services report SUCCESS. A resolvable problem shows the system
     * dialog under code 9000; an unresolvable one closes the splash. Both of those cases return
     * false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("SplashScreenActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Recreated on each resume so the session and booking helpers are fresh.
     */
    private void initVariable() {
        userSession = new SessionManager(NewSplashScreenActivity.this);
        bookdtl = new BookingDTL(NewSplashScreenActivity.this);
    }

    /**
     * Main entry to the launch flow. It runs again on every resume, including after returning from
     * the settings page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        oHttpDriverClient = new HttpDriverClient(this);
        initVariable();
        // While the permission dialog is up, the flow is paused so no navigation happens under it.
        if(alert != null && alert.isShowing()){

        }else{
            // Starts tracking if needed, then runs the version check when online or goes straight
            // to pageDelay when offline. Without location access, checkPermission asks for it
            // instead.
            if (checkPermission(NewSplashScreenActivity.this)) {
                if (!GUtil.serviceIsRunningInForeground(getApplicationContext(), LocationTrackService.class.getName())) {
                    Intent service = new Intent(getApplicationContext(), LocationTrackService.class);
                    service.putExtra(LocationTrackService.EXTRA_STARTED_FROM_NOTIFICATION, false);
                    ContextCompat.startForegroundService(getApplicationContext(), service);
                }
                if (AppUtils.isConnected(this)) {
                    apkVersionCheck();
                } else
                    pageDelay(maxDelay);
            }
        }

    }

    /**
     * Dismisses the shared static dialog and clears it so a later instance does not see a dialog
     * owned by a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (alert != null) {
            alert.dismiss();
            alert = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
