/*
 * Runs a started service that, on a fixed timer, reads the driver's latitude and longitude from
 * SessionManager and posts them to the server with the booking id and SOS state. onStartCommand
 * picks the interval and the ongoing notification from the SOS extra, then schedules a TimerTask
 * that hands each tick to a Handler. Each tick compares the position with the last one saved as
 * JSON and calls sendLocUpdateToDB, which either sends it through volleyRequest or, when no
 * coordinates are stored, shows a warning notification built by permission() and eventstatus(). A
 * reply can clear the SOS state and broadcast that locally, and a failed request stops the
 * service.
 */
package com.cydetia.driver.utils.PeriodicLoactionUpdateUtils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.PermissionGivenActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.Location;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.GPSTracker;
import com.cydetia.spot.utils.GozoActivityDO;

import gozo.com.common.Device;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdateService extends Service {

    private HttpEIClient oHttpEIClient = null;
    private HttpDriverClient oHttpGozoClient;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Id of the tracking or SOS notification; cancelNotification removes only this one.
     */
    private final int NOTIFICATION_ID = 1001;
    /**
     * Separate id for the warning shown when no coordinates are stored, so it does not replace the
     * tracking notification.
     */
    private final int NOTIIFACTION_ID_PERMISSION = 1002;
    private static final String CHANNEL_ID = "locationUpdateServiceChannel";
    private GPSTracker gps = null;
    /**
     * Kept across onStartCommand calls and only overwritten when an intent carries the SOS extra.
     */
    private boolean isSosClicked = false;
    Timer timer;
    Notification notification;
    SessionManager sessionManager;
    /**
     * Filled by eventstatus() and permission() just before the warning notification is built from
     * them.
     */
    public String event = null;
    public String permissionMessage;
    /**
     * The update period comes from these two: 10,000 ms while SOS is active, 30,000 ms otherwise.
     */
    private long SOS_UPDATE_INTERVAL_IN_MILLISEC = 10 * 1000;
    private long LOCATION_UPDATE_INTERVAL_IN_MILLISEC = 30 * 1000;
    private long INTERVAL;


    /**
     * Both actions go out through LocalBroadcastManager, so only receivers registered in this app
     * process get them.
     */
    public static final String ACTION_SOS_TURNED_OFF = "com.cydetia.driver.sos.turn.off.success";
    public static final String ACTION_SERVICE_TURNED_OFF = "com.cydetia.driver.service.turn.off.success";

    private LocalBroadcastManager broadcastManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        gps = new GPSTracker(this);
        sessionManager = new SessionManager(this);
        // On API 26 and later startForeground with CHANNEL_ID needs this channel to exist first.
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the timer whenever the service is destroyed

        if (timer != null) {
            // Cancelling stops later runs and purge drops the cancelled task; without this the
            // Timer thread would keep firing after the service is gone.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // While SOS is still on, the notification is left in place after the service ends.
        if (!sessionManager.getSosState()) {
            //  tracking not on cancel notification
            cancelNotification();
        }
    }


    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Location Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (gps == null) {
            gps = new GPSTracker(this);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The flag is read only when the extra is present, so a sticky restart with a null intent
        // keeps the previous value.
        if ((intent != null) && (intent.hasExtra(LocationUpdateUtils.SOS_CLICKED))) {
            isSosClicked = intent.getBooleanExtra(LocationUpdateUtils.SOS_CLICKED, false);
        }
        if (isSosClicked) {
            // Tapping the SOS notification opens HomeActivity.
            Intent intnent = new Intent(LocationUpdateService.this, HomeActivity.class);
            PendingIntent notificationIntent = PendingIntent.getActivity(LocationUpdateService.this,
                    0, intnent, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = getNotificationBuilder(CHANNEL_ID, getResources().getString(R.string.sos_active_bkgId, sessionManager.getBkgId()),
                        getResources().getString(R.string.more_options), notificationIntent)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
                // After startForegroundService the service must call startForeground, or the
                // system stops it.
                startForeground(NOTIFICATION_ID, notification);
            } else {
                notification = new Notification.Builder(this)
                        .setContentTitle(getString(R.string.sos_active_bkgId, sessionManager.getBkgId()))
                        .setContentText(getResources().getString(R.string.more_options))
                        .setSmallIcon(R.drawable.gozo_logo_a)
                        .setContentIntent(notificationIntent).setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setTicker("Gozo-Trip :" + sessionManager.getBkgId()).build();
                // Below API 26 the notification is only posted; the service is not promoted to the
                // foreground.
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(this, CHANNEL_ID)
                        .setContentTitle(getResources().getString(R.string.location_notification_text))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .build();

                startForeground(NOTIFICATION_ID, notification);

            } else {
                notification = new Notification.Builder(this)
                        .setContentTitle(getResources().getString(R.string.location_notification_text))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
                notificationManager.notify(NOTIFICATION_ID, notification);

            }
        }
        INTERVAL = isSosClicked ? SOS_UPDATE_INTERVAL_IN_MILLISEC : LOCATION_UPDATE_INTERVAL_IN_MILLISEC;
        // The Handler binds to the thread running onStartCommand, so each tick's work runs there
        // while the Timer thread only posts it.
        final Handler handler = new Handler();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        String bkgId = sessionManager.getBkgId();
                        long timestamp = System.currentTimeMillis();
                        // The coordinates used below are read back from sessionManager, not from
                        // this call's return value.
                        gps.getLocation();
                        // Only latitude is null-checked; longitude is parsed straight from the
                        // session as well.
                        if (sessionManager.getLatitude() != null) {

                            double newlatitude = Double.valueOf(sessionManager.getLatitude());
                            double newLongitude = Double.valueOf(sessionManager.getLongitude());
                            Log.i("new location :", newlatitude + "," + newLongitude);
                            Gson gson = new Gson();
                            String lastLocationJson = sessionManager.getLastLocation();
                            com.cydetia.driver.model.Location newlocation = null;

                            if (lastLocationJson != null) {
                                com.cydetia.driver.model.Location lastLocation = gson.fromJson(lastLocationJson, com.cydetia.driver.model.Location.class);
                                // check if location is changed send request to update on server
                                if ((lastLocation.getLat() != newlatitude) || (lastLocation.getLon() != newLongitude)) {
                                    newlocation = new Location.LocationBuilder(newlatitude, newLongitude)
                                            .setBkg_id(bkgId)
                                            .setTimeStamp(String.valueOf(timestamp))
                                            .build();
                                    sendLocUpdateToDB(newlocation);
                                }
                            } else {
                                // With no saved location, as on the first tick, the position is
                                // always sent.
                                newlocation = new Location.LocationBuilder(newlatitude, newLongitude)
                                        .setBkg_id(bkgId)
                                        .setTimeStamp(String.valueOf(timestamp))
                                        .build();
                                sendLocUpdateToDB(newlocation);
                            }
                        } else {
                            // A null location sends the call into sendLocUpdateToDB's warning
                            // branch, since the session latitude is read as null there too.
                            sendLocUpdateToDB(null);
                        }
                    }
                });
            }
        };
        // Cancelling any earlier timer keeps repeated start commands from stacking several
        // periodic tasks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 runs the first update at once, then every INTERVAL ms.
        timer.schedule(timerTask, 0, INTERVAL);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    /**
     * Either sends the current session coordinates to the server or, when they are missing, raises
     * a warning notification and logs a Sentry breadcrumb.
     */
    private void sendLocUpdateToDB(com.cydetia.driver.model.Location loc) {

        // A new client is made per call; setParam below fills the map that volleyRequest's
        // getParams returns, so it must run before volleyRequest.
        oHttpGozoClient = new HttpDriverClient(LocationUpdateService.this);
        oHttpEIClient = oHttpGozoClient.getHttpInstance();
        JSONObject jData = new JSONObject();
        String lat = sessionManager.getLatitude();
        String lon = sessionManager.getLongitude();

        if (sessionManager.getLatitude() != null && sessionManager.getLongitude() != null) {
            try {
                jData.put("lat", lat);
                jData.put("lon", lon);
                // The flag comes from the saved SOS state, not from isSosClicked.
                jData.put("sosTriggered", sessionManager.getSosState());
                jData.put("bkg_id", sessionManager.getBkgId());
                jData.put("timeStamp", System.currentTimeMillis());
                jData.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                // The whole JSON object travels as one form field named "data".
                oHttpGozoClient.setParam("data", String.valueOf(jData));

                // The position is saved before the request is sent, so it counts as the last
                // location whether or not the server accepts it.
                if (!sessionManager.getSosState()) {
                    // Do not store location for Sos
                    storeLocationAsLastLocation(loc);
                }
                volleyRequest("driver/users/updateLastLocation", Request.Method.POST);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // These two fill permissionMessage and event, which the title and text below rely on.
            permission();
            eventstatus();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent intnent = new Intent(LocationUpdateService.this, PermissionGivenActivity.class);
            PendingIntent notificationIntent = PendingIntent.getActivity(LocationUpdateService.this,
                    0, intnent, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Title combines the booking id with the trip status text, for example "<bkgId>
                // Trip Start".
                notification = getNotificationBuilder(CHANNEL_ID, getResources().getString(R.string.sos_active_bkg, (sessionManager.getBkgId() + " " + event)),
                        permissionMessage, notificationIntent)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
                startForeground(NOTIIFACTION_ID_PERMISSION, notification);
            } else {
                notification = new Notification.Builder(this)
                        .setContentTitle(getString(R.string.sos_active_bkg, (sessionManager.getBkgId()) + " " + event))
                        .setContentText(permissionMessage)
                        .setSmallIcon(R.drawable.gozo_logo_a)
                        .setContentIntent(notificationIntent)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setTicker("Gozo-Trip :" + sessionManager.getBkgId()).build();
                notificationManager.notify(NOTIIFACTION_ID_PERMISSION, notification);
            }
            // jData here holds only bkg_id, timeStamp and device, since the coordinate branch was
            // not taken; it goes to Sentry, not to the server.
            try {
                jData.put("bkg_id", sessionManager.getBkgId());
                jData.put("timeStamp", System.currentTimeMillis());
                jData.put("device", getDeviceInfo());
                String input1 = new Gson().toJson(jData);
                Breadcrumb sign_in_request = new Breadcrumb();
                sign_in_request.setData("Sign in data", input1);
                Sentry.addBreadcrumb(sign_in_request);
                LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                // The toast is shown only when the GPS provider is off.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                    Log.d("gps", "gps on");
                } else {
                    Toast.makeText(getApplicationContext(), "Driver location not found please on gps", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the device description for the breadcrumb from ANDROID_ID, manufacturer and model,
     * and SDK level.
     */
    private Device getDeviceInfo() {
        String sid = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        Device device = new Device();
        device.setUniqueId(sid);
        device.setVersion("7.20.10707");
        device.setOsVersion(Build.VERSION.SDK_INT);
        device.setDeviceName(deviceName);
        return device;
    }

    /**
     * TAG is the endpoint path resolved to a full URL by getHostUrl; params and headers are read
     * from oHttpGozoClient when Volley sends the request.
     */
    private void volleyRequest(String TAG, int method) {

        String reuestUrl = oHttpEIClient.getHostUrl(method, TAG);
        stringRequest = new StringRequest(method, reuestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject oJsonRes = new JSONObject(response);
                    // Only a successful reply during active SOS is acted on: if the server reports
                    // sosStatus false, local SOS is cleared and the UI is told.
                    if (oJsonRes.getBoolean("success")) {
                        Log.d("#", "location updated at " + System.currentTimeMillis());
                        if (sessionManager.getSosState()) {
                            if (!oJsonRes.getBoolean("sosStatus")) {
                                // turn off SOS
                                sessionManager.setSosState(false);
                                // notify UI to show the sos deactivation status
                                Intent intent = new Intent(ACTION_SOS_TURNED_OFF);
                                broadcastManager.sendBroadcast(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks "success" or "sosStatus" ends here with
                    // only a stack trace.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Turn off service immediately and notify UI
                    stopService();
                    // The broadcast is sent only if the system still lists the service as running
                    // right after stopSelf.
                    if (isServiceRunning(LocationUpdateService.class)) {
                        Intent intent = new Intent(ACTION_SERVICE_TURNED_OFF);
                        broadcastManager.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), reuestUrl);
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(50000));
        // The request is queued on the queue the client returns for this URL and certificate.
        requestQueue.add(stringRequest);
    }


    /**
     * Stores only latitude and longitude as JSON, which is all the next tick compares against.
     */
    private void storeLocationAsLastLocation(com.cydetia.driver.model.Location location) {
        location = new Location.LocationBuilder(location.getLat(), location.getLon()).build();
        String data = new Gson().toJson(location);
        sessionManager.setLastLocation(data);
        sessionManager.commit();
    }

    /**
     * Returns null when GPSTracker reports it cannot get a location.
     */
    private com.cydetia.driver.model.Location getCurrentLocation() {
        com.cydetia.driver.model.Location loc = null;
        if (gps.canGetLocation()) {
            loc = new Location.LocationBuilder(gps.getLatitude(), gps.getLongitude()).build();
        }
        return loc;
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task from recents stops tracking.
        stopService();
    }

    private void stopService() {
        // Passing true removes the foreground notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Returns null below API 26; callers only use it inside API 26 checks.
     */
    private Notification.Builder getNotificationBuilder(String channelId, String title, String text, PendingIntent notificationIntent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            return new Notification.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(notificationIntent)
                    .setAutoCancel(true);
        } else
            return null;
    }

    /**
     * Scans the running services reported by ActivityManager for one whose class name matches.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    public boolean gpschecking(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsOn;
    }
    public boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    private boolean isNetworkConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    public boolean storagepermission(){
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * The first failing check chooses the message: for example GPS on but airplane mode on gives
     * the airplane-mode text, and only when all pass is location permission named.
     */
    public void permission(){
        if(gpschecking()==false){
            permissionMessage="Please on Gps";
        }
        else if(isAirplaneModeOn(getApplicationContext())==true){
           permissionMessage="Please off Aeroplane mode";
        }
        else if(isNetworkConnected()==false){
            permissionMessage="Please Check Your Internet Connection";
        }
        else if(storagepermission()==false){
            permissionMessage="Please give the storage permission";
        }
        else {
            permissionMessage="Location Permission Required";
        }
    }
    public  void eventstatus(){
        // Maps AppData.eventstate to status text; 11 and 12 both give "Trip end", and any value
        // not listed leaves event unchanged, null until first set.
        switch (AppData.eventstate){
            case 0:
                event="Ride is Starting soon";
                break;
            case 1:
                event="On the Way for pickup";
                break;
            case 2:
                event="Cab Arrive";
                break;
            case 3:
                event="customer no show";
                break;
            case 5:
                event="Trip Start";
                break;
            case 7:
                event="Trip pause";
                break;
            case 9:
                event="Trip Resume";
                break;
            case 11:
                event="Trip end";
            case 12:
                event="Trip end";
                break;
        }
    }
}
