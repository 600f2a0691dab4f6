/*
 * App-wide static state and helpers. The state covers per-booking charges and flags, trip event
 * codes and labels, broadcast action names and sync timing values, all shared by every caller. The
 * helpers build a Volley retry policy, check or request camera and storage permissions, decode a
 * downsampled bitmap, map event codes to indexes, test whether ten minutes have passed, and reset
 * booking charges. The event table is filled once by the static block when the class loads.
 */
package com.cydetia.driver.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.velvavan.lib.ListView.ImageCaptureLayout;
import com.galrarel.lib.components.GLogger;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;

public class AppData {

    /**
     * Maps a numeric event code to its position; e.g. 203 maps to 2 and 104 maps to 12.
     */
    private static Hashtable<Integer,Integer> event = new Hashtable();
    public static Hashtable<String,Integer> verifiedCabTableWithBookingID = new Hashtable();
    public static JSONArray laguage_list = null;
    public static JSONArray laguage_list_Selected = null;
    public static String verify_Otp_Date ="";
    public static double etbkg_state = 0;
    /** The trip state RideDashPage shows (1 on the way ... 11, 12 trip end); read by the notification label. */
    public static int eventstate = 0;
    public static int etbkg_extra_KM = 0;
    public static double etbkg_extra_charge = 0;
    public static double etbkg_parking_charge = 0;
    public static double etbkg_toll = 0;
    /**
     * Event codes are kept as strings, but getEventIndex takes an int, so callers must parse them
     * first: "203" gives 2.
     */
    public static String EVT_START = "101";
    public static String EVT_START_DEC = "Trip Started";
    public static String EVT_PAUSED = "102";
    public static String EVT_PAUSED_DEC = "Trip Paused";
    public static String EVT_ONTHEWAY_PICKUP = "201";
    public static String EVT_RESUME = "103";
    public static String EVT_RESUME_DEC = "Trip Resume";
    public static String EVT_STOP = "104";
    public static String EVT_STOP_DEC = "Trip Completed";
    public static String EVT_SOS_Start = "301";
    public static String EVT_SOS_Stop = "302";
    public static String EVT_LATE = "205";
    public static String EVT_LATE_DEC = "Trip Late";
    public static String EVT_NO_SHOW = "204";
    public static String EVT_NO_SHOW_CANCEL = "206";
    public static String EVT_CANCEL_NO_SHOW_DEC = "No show has been cancel by the driver";
    public static String EVT_NO_SHOW_DEC = "No show has been set by the driver";
    public static String EVT_ARRIVED = "203";
    public static String EVT_ARRIVED_DEC = "Driver arrived for pickup";
    public static String EVT_OTP_VERIFY = "234";
    public static String EVT_TRIP_SELFIE = "107";
    public static String Evt_TRIP_SANITIZER_KIT = "108";
    public static String EVT_TRIP_ARROGYA_SETU = "109";
    public static String EVT_TRIP_TERMS_AGREE = "110";
    public static String VOC_UPLOAD = "503";


    /**
     * backOff is not used. DefaultRetryPolicy starts at 300000 ms, allows one retry, and adds
     * timeout × 1f on that retry, so the second attempt waits 600000 ms.
     */
    public static RetryPolicy geRetryPolicy(int backOff) {
        RetryPolicy oRetryPolicy =new DefaultRetryPolicy(
                300 * 1000,
                1,
                1f);
        return oRetryPolicy;
    }


    /**
     * Action strings namespaced under the driver package.
     */
    public static final String START_TRIP = "com.cydetia.driver.data.start.trip";
    public static final String BOOKING_CANCEL = "com.cydetia.driver.data.booking.cancel";
    public static final String DRIVER_CHANGE = "com.cydetia.driver.data.driver.change";
    public static final String STOP_TRIP = "com.cydetia.driver.data.stop.trip";
    public static final String DATA_SYNC_SUCCESS = "com.cydetia.driver.data.sync.success";
    public static final String DATA_SYNC_FALIURE = "com.cydetia.driver.data.sync.fail";
    public static final String DATA_NO_SYNC = "com.cydetia.driver.data.sync.no";
    public static final String DATA_NOT_SYNC_REPORT = "com.cydetia.driver.data.data.not.sync.report";
    public static String bkg_id,App_Booking_id,CAB_NUMBER,app_request;
    public static double  bkg_extratime_charge;
    public static final String SOS_ON = "com.cydetia.driver.data.sos.on";
    public static final String SOS_OFF = "com.cydetia.driver.data.sos.off";
    public static boolean start = false;
    public static boolean rideDashPage =false;
    public static int total_km = 0;
    public static int extra_min = 0;
    public static Context context;
    public static long lastlocationTime = 0;
    public static Location locationObj = null;
    public static int syncDelay = 30000;

    public static int delayImgCompress = 10 * 12 * 1000; // 2minute delay
    public static int maxSyncCount = 10;
    public static int minSyncCount = 5;
    public static long offsetMinute = 10;
    public static final int SUCCESSFUL_MARSEMALLOW_FINE_LOCATION = 1234;
    public static boolean permissionCheckAlert = false;
    public static boolean arriveforpickup = false;
    public static boolean onthewayforpickup = false;
    public static boolean tripStarted = false;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the three checks is 0
     * only when all are granted. For example, camera denied gives -1, which triggers a request for
     * all three permissions.
     */
    public static boolean checkPermission(Context context) {
        if (    ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // context must be an Activity or this cast throws. The user's answer arrives later in
            // that Activity's permission callback with request code 1223, and this method returns
            // false immediately.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                    1223);
            return false;
        } else {
            return true;
        }
    }


    /**
     * The dialog is cancelable. Its positive button opens this app's system settings page;
     * NEW_TASK lets a non-Activity context start it.
     */
    public static void alertPermission(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Permissions required");
        builder.setMessage("Camera & Storage Permission Mandatory!");
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                context.startActivity(intent);
                // Runs only if startActivity succeeded; on an exception the dialog stays open and
                // the error is logged.
                dialog.dismiss();
            } catch (Exception e) {
                GLogger.error(e);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Checks the same three permissions as checkPermission, but never requests them.
     */
    public static boolean checkStoragePermission(Context context) {
        int read_permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cam_permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return read_permission == PackageManager.PERMISSION_GRANTED
                && write_permission == PackageManager.PERMISSION_GRANTED
                && cam_permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The date argument is ignored; the result is whatever AppUtils.getISTDateTime returns.
     */
    public static String getDateCurrentTimeZone(Date date) {
        return AppUtils.getISTDateTime();
    }

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        File file = new File(path);
        final long fileSizeInBytes = file.length();
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        if (reqHeight > 1) { // only scale if we need to
            options.inSampleSize = ImageCaptureLayout.calculateInSampleSize(options, reqWidth, reqHeight);
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // decodeFile returns null if the file is missing or not a decodable image.
        return BitmapFactory.decodeFile(path, options);
    }

    public static int getEventIndex(int event_value){
        // An unmapped code makes get() return null, and unboxing that throws NullPointerException;
        // e.g. 999 throws, while 0 returns 0.
        return event.get(event_value);
    }

    /**
     * The context is ignored; this is the device clock's current time.
     */
    public static Date getRealDate(Context context){
        return new Date();
    }

    public static boolean isSendToServer(Long lastvisit) {
        // Milliseconds become whole seconds and then whole minutes, both by truncating division.
        // 10 min 59 s gives 10, which returns false; 11 min returns true. A null lastvisit throws
        // when unboxed.
        long minute = (System.currentTimeMillis() - lastvisit) / 1000;
        minute = minute / 60;

        long differenceTime = minute;

        if (differenceTime > 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zeroes only the charge, state, extra-minute and extra-KM fields; booking ids, trip flags and
     * total_km keep their values.
     */
    public static void clearBkgData(){
        etbkg_extra_charge = 0.0;
        etbkg_parking_charge = 0.0;
        etbkg_toll = 0.0;
        etbkg_state = 0.0;
        extra_min = 0;
        etbkg_extra_KM = 0;
        bkg_extratime_charge = 0.0;
    }

    static {
        // Indexes 0 to 13 follow the order of these puts, not numeric code order; e.g. 101 is 6
        // and 102 is 8.
        event.put(0,0);
        event.put(201,1);
        event.put(203,2);
        event.put(204,3);
        event.put(206,4);
        event.put(205,5);
        event.put(101,6);
        event.put(234,7);
        event.put(102,8);
        event.put(301,9);
        event.put(103,10);
        event.put(302,11);
        event.put(104,12);
        event.put(503,13);
    }
}
