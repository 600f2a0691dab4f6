/*
 * Groups stateless static helpers for an Android driver app: date parsing, formatting and
 * arithmetic (some in the device zone, some fixed to India time), GPS, network and permission
 * checks with dialogs that open system settings, a file MD5 checksum, device info, image
 * compression, and distance and charge math. Almost every method stands alone and takes a Context
 * or plain values. The only shared state is the static session, booking, trip-log and id fields,
 * which getLocationUpdateInterval overwrites on each call. The permission and rationale helpers
 * cast their Context to Activity, so they must be called with an Activity.
 */
package com.cydetia.driver.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.spectrum.SpectrumException;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.galrarel.lib.components.image.spectrum.ImageUtil;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.model.SessionManager;

import gozo.com.common.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class AppUtils {

    /**
     * One day in milliseconds, 86,400,000, which still fits in int arithmetic; used as the divisor
     * for day differences and as the threshold in dateCalculation.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Instance field; no method shown here reads or writes it.
     */
    private ProgressDialog progress;
    /**
     * These static fields are reassigned on every getLocationUpdateInterval call and are shared by
     * all callers of the class.
     */
    private static SessionManager sessionManager;
    private static BookingDTL bookingDtl;
    private static TripTrackingLogDTL trakLogDtl;
    private static String bkgID, evtID;

    /**
     * Returns (date2 - date1) in days as a float, so date2 two days after date1 gives 2.0 and the
     * reverse order gives -2.0. Both strings must be yyyy-MM-dd.
     */
    public static float getDayDifferenceBetweenTwoDates(String strDate1, String strDate2) {

        Calendar calDate1 = Calendar.getInstance();
        Calendar calDate2 = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // If either string fails to parse, the stack trace is printed and that calendar keeps the
        // current time, so the result is measured against now.
        try {
            calDate1.setTime(sdf.parse(strDate1));
            calDate2.setTime(sdf.parse(strDate2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The long millisecond difference is cast to float before dividing, which keeps the
        // fractional part of a day.
        return (float) (calDate2.getTimeInMillis() - calDate1.getTimeInMillis()) / MILLIS_PER_DAY;
    }

    /**
     * Does nothing when view is null; otherwise hides the soft keyboard for the window that view
     * is attached to.
     */
    public static void hideKeyBoard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a watcher that rewrites the field as DD/MM/YYYY while the user types. Missing digits
     * are filled from the DDMMYYYY template, and a complete value has its month clamped to 1..12,
     * its year to 2000..2030 and its day to that month's length. An error is flagged on the field
     * when the raw values are out of range.
     */
    public static TextWatcher editTextDateValidator(final Context context, final EditText edt_date) {
        return new TextWatcher() {
            // The last text this watcher wrote. Because setText below fires onTextChanged again,
            // comparing against it stops that second call from reformatting.
            private String current = "";
            private final String ddmmyyyy = "DDMMYYYY";
            private final Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 1203 gives clean "1203", which is padded to "1203YYYY" and shown
                // as 12/03/YYYY, with the cursor at 6 just after the second slash.
                if (!s.toString().equals(current)) {

                    // Keeps only digits and dots, so any slashes from the previous formatting are
                    // dropped before the digits are regrouped.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    int cl = clean.length();
                    // Starts the cursor at the digit count and adds one for each slash that sits
                    // before it. A slash is counted at 2 digits and at 4 digits, so 4 digits give
                    // a cursor of 6.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }

                    // When the digits did not change, the edit only removed a slash, so the cursor
                    // moves back one to sit before it.
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        // Pads with the template's tail, for example 3 digits plus "MYYYY", so the
                        // three substrings below always have 8 characters to cut.
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        if (day == 0 || day > 31) {
                            // adding date validation
                            edt_date.setError("Enter valid date!");
                        }
                        if (mon == 0 || mon > 12) {
                            // adding month validation
                            edt_date.setError("Enter valid date!");
                        }
                        if (year < 2000 || year > 2030) {
                            // adding date year validation
                            edt_date.setError("Enter valid date!");
                        }

                        // The error flags above only mark bad input. These clamps still turn the
                        // value into a real date, for example month 13 becomes 12 and year 1999
                        // becomes 2000.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 2000) ? 2000 : (year > 2030) ? 2030 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        // with leap years - otherwise, date e.g. 29/02/2012
                        // would be automatically corrected to 28/02/2012
                        day = (day > cal.getActualMaximum(Calendar.DATE)) ?
                                cal.getActualMaximum(Calendar.DATE) : day;
                        // Day 31 in month 2 of a non-leap year becomes 28 here. The year is
                        // formatted as a four-digit number, so %02d does not shorten it.
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));
                    // Keeps the cursor inside 0..text length, because the slash-adjusted count can
                    // go past the end of the ten-character result.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edt_date.setText(current);
                    edt_date.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Shows a short toast. Call it on the main thread because it uses Toast.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills a DeviceInfo with a fixed app version string, the SDK level, type 1, the secure
     * ANDROID_ID and "manufacturer model".
     */
    public static DeviceInfo getDiveInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setVersion("7.24.20622");
        deviceInfo.setOsVersion(Build.VERSION.SDK_INT);
        deviceInfo.setType(1);
        deviceInfo.setUniqueId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceInfo.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        return deviceInfo;
    }

    /**
     * Streams the file through MD5 in 20 KB blocks and returns the digest as 32 lowercase hex
     * characters. If MD5 is unavailable or reading fails, the error is swallowed and an empty
     * string is returned.
     */
    public static String getFileChecksum(File file) {
        StringBuilder result = new StringBuilder();
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            byte[] dataBytes = new byte[20480];
            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                algorithm.update(dataBytes, 0, nread);
            }
            fis.close();
            byte[] mdbytes = algorithm.digest();

            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so
                // byte 0x0a becomes "10a" and then "0a", which keeps every byte two characters
                // wide.
                result.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e1) {
        } catch (IOException e) {
        }
        return result.toString();
    }

    /**
     * Returns false for a missing path or a directory. The comparison is case-sensitive, so the
     * expected checksum must be lowercase hex to match.
     */
    public static boolean validateChecksum(String path, String checksum) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return getFileChecksum(file).equals(checksum);
        } else return false;
    }

    /**
     * Returns true only when the GPS provider is on, airplane mode is off, a last known location
     * is stored, and both its latitude and longitude are non-zero. A fix lying exactly on the
     * equator or the prime meridian counts as no location.
     */
    public static boolean getCurrentLocation(Context context) {
        Location location = com.galrarel.lib.components.SessionManager.getInstance(context).getLastLocation();
        boolean isGPS = gpschecking(context);
        if (isGPS && !isAirplaneModeOn(context) && location != null) {
            String lat = String.valueOf(location.getLatitude());
            String log = String.valueOf(location.getLongitude());

            if (lat != null && log != null) {
                double latitude = Double.parseDouble(lat.trim());
                double longitude = Double.parseDouble(log.trim());
                if (latitude != 0 && longitude != 0) {
                    return true;
                } else {
                    return false;
                }
            } else return false;
        } else return false;
    }

    /**
     * Picks one message in priority order: GPS off first, then the network provider off, and
     * otherwise the airplane-mode hint.
     */
    public static void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Location settings");
        if (!gpschecking(context))
            alertDialog.setMessage("GPS is not enabled.\nplease enable location.");
        else if (!isNetworkEnabled(context))
            alertDialog.setMessage("Network is not enabled.\nplease connect with wifi or mobile data.");
        else
            alertDialog.setMessage("Unable to get current location.\nplease off Airplane mode.");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // GPS state is checked again on click. If it is still off, the user goes to location
            // settings; otherwise they go to the general settings screen, started in a new task.
            public void onClick(DialogInterface dialog, int which) {
                if (!gpschecking(context)) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                } else {
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    dialog.dismiss();
                }
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Reports only whether the GPS provider is enabled in system settings, not whether a fix has
     * been obtained.
     */
    public static boolean gpschecking(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGPSEnabled;
    }

    /**
     * Checks the network location provider through LocationManager, not whether data connectivity
     * is available; isConnected covers that.
     */
    public static boolean isNetworkEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isNetworkEnabled;
    }

    /**
     * Reads the airplane-mode flag, taking 0 (off) when the setting is absent; any non-zero value
     * means on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Boolean.valueOf(Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    /**
     * Returns the first address line of the single best geocoder match, or null when nothing is
     * found. A null location or a geocoder I/O failure throws inside the try, so it is logged and
     * also gives null.
     */
    public static String getAddress(Context context, Location location) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String strAdd = null;

        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                if (returnedAddress != null) {
                    strAdd = returnedAddress.getAddressLine(0);
                }
            }
        } catch (Exception e) {
            GLogger.error(e);
        }

        return strAdd;
    }

    /**
     * Returns true when the location permission named by GUtil is granted. Otherwise it either
     * shows a rationale dialog that opens location settings or requests the permission with
     * request code 654321, and then returns false. The grant result goes to the Activity's
     * onRequestPermissionsResult.
     */
    public static boolean checkLocationBackgroundPermission(final Context context) {

        if (ContextCompat.checkSelfPermission(context, GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    GUtil.getLocationAccessPermission())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Please allow location permission Always / All the time!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            GLogger.error(e);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{GUtil.getLocationAccessPermission()},
                        654321);
            }

            return false;
        }

        return true;
    }

    /**
     * Same flow as checkLocationBackgroundPermission, but for ACCESS_FINE_LOCATION. It uses the
     * same request code 654321, so the result handler cannot tell the two requests apart by code.
     */
    public static boolean checkLocationFinePermission(final Context context) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Please allow location permission \"Always\"/\"All the time\"!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            GLogger.error(e);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        654321);
            }

            return false;
        }

        return true;
    }

    /**
     * Unlike the check methods, this never calls requestPermissions. Without a rationale it only
     * shows a toast, and it returns nothing, so callers must re-check the permission themselves.
     */
    public static void getLocationPermission(final Context context) {
        if (ContextCompat.checkSelfPermission(context, GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    GUtil.getLocationAccessPermission())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                // Repeats the outer rationale test, so inside this branch the title and message
                // are always set.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        GUtil.getLocationAccessPermission())) {
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Please allow location permission always!");
                }
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(context, "Check the location permission always", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Instance method whose result is inverted compared with the check methods: it returns true
     * when the permission is missing, after showing the dialog or toast, and false when it is
     * granted.
     */
    public boolean isgetLocationPermission(final Context context) {
        if (ContextCompat.checkSelfPermission(context, GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    GUtil.getLocationAccessPermission())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        GUtil.getLocationAccessPermission())) {
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Please allow location permission always!");
                }
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(context, "Check the location permission always", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Both button branches open location settings; the GPS check does not change the destination,
     * only which branch runs. No NEW_TASK flag is added, so the context must be able to start
     * activities directly.
     */
    public static void showLocationSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Please allow location permission always");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!gpschecking(context)) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Packs the request, service name, current time, server response and the session's ids into
     * one JSON string for error logging. The key text, including the leading commas and colons, is
     * stored exactly as written.
     */
    public static String onErrorrSentryRequest(String request, String response, String serviceName, Context context) {
        // This local SessionManager shadows the static field of the same name, so this method
        // never changes the shared state.
        SessionManager sessionManager = new SessionManager(context);
        JSONObject requestObj = new JSONObject();
        String sentryLogData = null;
        try {
            requestObj.put("Request:", request);
            requestObj.put(",Service Name: ", serviceName);
            requestObj.put(",Last_Timing: ", new java.util.Date().toString());
            requestObj.put(",Server Response : ", response);
            requestObj.put(", session _id: ", sessionManager.getSessionID());
            requestObj.put(",Driver_id: ", sessionManager.getDriverId());
            requestObj.put(",Drv_code: ", sessionManager.getDrv_code());
            sentryLogData = requestObj.toString();
            return sentryLogData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sentryLogData;
    }

    /**
     * Returns true when the stored VerifyOtpDate differs from today by more than one day in either
     * direction. Both dates parse to midnight, so being one day apart gives false and two days
     * apart gives true. It returns false when the key is missing and throws ParseException for a
     * malformed stored value.
     */
    public static boolean dateCalculation(Context context) throws Exception {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        String FirstDate = com.galrarel.lib.components.SessionManager.getInstance(context).getString("VerifyOtpDate");
        long diff = 0;
        boolean resultBased = false;
        if (FirstDate != null) {
            Date date1 = myFormat.parse(String.valueOf(com.galrarel.lib.components.SessionManager.getInstance(context).getString("VerifyOtpDate")));
            Date date2 = myFormat.parse(currentDate());
            diff = Math.abs(date1.getTime() - date2.getTime());
            if (diff > MILLIS_PER_DAY) {
                resultBased = true;
            }
        }
        System.out.println(resultBased);
        return resultBased;
    }

    /**
     * Formats now as yyyy-MM-dd in the device's default zone, which is the same pattern
     * dateCalculation parses, and also prints it to standard output.
     */
    public static String currentDate() {
        String FinalDate;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        FinalDate = dateFormat.format(date);
        System.out.println(dateFormat.format(date));
        return FinalDate;
    }

    /**
     * Picks a value from the trip state: 1800 with no active booking, 300 for an active booking,
     * 120 once that booking has an arrived event, and 30 whenever the SOS state is set, overriding
     * all the others. As a side effect, it overwrites the shared static session, DTL and id
     * fields.
     */
    public static long getLocationUpdateInterval(Context context) {

        sessionManager = new SessionManager(context);
        bookingDtl = new BookingDTL(context);
        trakLogDtl = new TripTrackingLogDTL(context);
        long dist = 1800;

        int activeCount = bookingDtl.getActiveCount();
        if (activeCount > 0) {
            bkgID = bookingDtl.getActiveId();
            if (bkgID != null) {
                evtID = trakLogDtl.validTripEvent(bkgID, AppData.EVT_ARRIVED);
                // validTripEvent is treated as returning the event code when found; any other
                // result, including null, falls through to 300.
                if (evtID != null && evtID.equals(AppData.EVT_ARRIVED)) {
                    dist = 120;
                } else {
                    dist = 300;
                }
            } else {
                dist = 1800;
            }
        } else {
            dist = 1800;
        }

        if (sessionManager.getSosState()) {
            dist = 30;
        }

        return dist;
    }

    /**
     * Formats the instant as dd-MM-yyyy HH:mm in the fixed +05:30 zone, whatever the device zone
     * is.
     */
    public static String getDateTimeInZone(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        sdf.setTimeZone(AppUtils.getLocalTimeZone());
        return sdf.format(userTimeToLocalTime(dateTime));
    }

    public static Date userTimeToLocalTime(long dateTime) {
        return userDateTimeToLocal(new Date(dateTime));
    }

    /**
     * SimpleDateFormat.format sets the formatter's calendar to the given instant, so the Date read
     * back from it is the same instant as the input; only the zone used for display differs.
     */
    public static Date userDateTimeToLocal(Date dateTime) {
        return sdfTimeToLocalTime(dateTime).getCalendar().getTime();
    }

    public static SimpleDateFormat sdfTimeToLocalTime(Date dateTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(AppUtils.getLocalTimeZone());
        sdf.format(dateTime);
        return sdf;
    }

    /**
     * A fixed +05:30 offset with no daylight-saving rules, unlike the region-based Asia/Kolkata
     * zone used by the ZonedDateTime helpers.
     */
    public static TimeZone getLocalTimeZone() {
        final String timeZoneIndia = "GMT+05:30";
        return TimeZone.getTimeZone(timeZoneIndia);
    }

    /**
     * Builds a calendar in Asia/Kolkata set to now. Nothing is stored or returned, so calling it
     * has no visible effect.
     */
    public static void getISTDate() {
        Date todayDate = new Date();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        calendar.toString();
        calendar.setTime(todayDate);

        calendar.toString();
    }

    /**
     * Formats now in Asia/Kolkata as yyyy-MM-dd HH:mm:ss. The time is already in that zone, so
     * withZoneSameInstant leaves it unchanged.
     */
    public static String getISTDateTime() {
        ZonedDateTime currentDate = getISTZonedDate();

        ZonedDateTime indianTime = currentDate.withZoneSameInstant(ZoneId.of("Asia/Kolkata"));

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        indianTime.format(dtf);
        String currentDateTime = indianTime.format(dtf);

        return currentDateTime;
    }

    public static ZonedDateTime getISTZonedDate() {
        ZoneId currentZone = ZoneId.of("Asia/Kolkata");
        ZonedDateTime currentDate = ZonedDateTime.now(currentZone);
        return currentDate;
    }

    /**
     * Counts a network that is still connecting as connected, so a true result does not mean data
     * can flow yet.
     */
    public static boolean isConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the authority packageName + ".provider". It must match a FileProvider declared in the
     * manifest, or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getPathToUri(Context context, String capturedImagePath) {
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider", new File(capturedImagePath));
    }

    /**
     * Expects an ImageUtil that is already initialised. It transcodes the image at imgurl into the
     * directory part of imgPath (the path with a trailing separator) and calls clearData only when
     * the transcode reports success. All failures are logged and swallowed.
     */
    public static void doImgConpress(ImageUtil imgUtl, Uri imgurl, String imgPath, Context context) {
        try {
            InputStream imgOStrm = imgUtl.getImgInputStream(imgurl);
            if (imgUtl.saveTranscodeNew(imgUtl.getTranscodeOptions(), FilenameUtils.getFullPath(imgPath), imgOStrm).isSuccessful()) {
                imgUtl.clearData(imgPath);
            }
        } catch (SpectrumException e) {
            GLogger.error(e);
        } catch (FileNotFoundException e) {
            GLogger.error(e);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Creates and initialises its own ImageUtil before the same transcode steps. It returns that
     * instance even when a step failed, so callers cannot tell from the return value whether
     * compression succeeded.
     */
    public static ImageUtil doImgConpress(Uri imgurl, String imgPath, Context context) {
        ImageUtil imgUtl = new ImageUtil(context);
        try {
            imgUtl.init();
            InputStream imgOStrm = imgUtl.getImgInputStream(imgurl);
            if (imgUtl.saveTranscodeNew(imgUtl.getTranscodeOptions(), FilenameUtils.getFullPath(imgPath), imgOStrm).isSuccessful()) {
                imgUtl.clearData(imgPath);
            }
        } catch (SpectrumException e) {
            GLogger.error(e);
        } catch (FileNotFoundException e) {
            GLogger.error(e);
        } catch (Exception e) {
            GLogger.error(e);
        }
        return imgUtl;
    }

    /**
     * Returns 0 or 1 with equal chance. The loop runs exactly once.
     */
    public static int randomCabCheckVerification() {
        Random r = new Random();
        int result = 0;
        for (int i = 1; i <= 1; i++) {
            result = r.nextInt(2);
        }
        return result;
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, returned in kilometres. For
     * example, one degree of latitude along a meridian gives about 111.19 km.
     */
    public static double getDistance(double fromLat, double fromLng, double toLat, double toLng) {
        final int r = 6371;
        double distance = 0.0;
        double dLat = Math.toRadians(toLat - fromLat);
        double dLon = Math.toRadians(toLng - fromLng);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(toLat)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        distance = (r * c) / 1.0;
        return distance;
    }

    /**
     * minutesDiff / extraMin is integer division, so it truncates before Math.round. For example,
     * 25, 10 and 5 give 2 × 10 × 5 = 100. An extraMin of 0 throws ArithmeticException.
     */
    public static double getExtraTimeCharges(int minutesDiff, int extraMin, int extraPrice) {
        return Math.round(minutesDiff / extraMin) * extraMin * extraPrice;
    }

    /**
     * Takes the later of the rental start and the booking confirmation, then caps it at the assign
     * time. With start A, confirm B and assign C where A < B < C, the result is B; if C < B, the
     * result is C.
     */
    public static Date getRentalStartTime(Date rentalStartTime, Date bookingConfirmTime, Date currentAssignTime) {
        return getMinDate(currentAssignTime, getMaxDate(rentalStartTime, bookingConfirmTime));
    }

    /**
     * Throws NullPointerException if either date is null. On a tie it returns date2, which is
     * equal to date1 anyway.
     */
    public static Date getMaxDate(Date date1, Date date2) {
        return date1.compareTo(date2) <= 0 ? date2 : date1;
    }

    public static Date getMinDate(Date date1, Date date2) {
        return date1.compareTo(date2) <= 0 ? date1 : date2;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default zone; any failure is logged and gives
     * null.
     */
    public static Date getRentalStringToDate(String dateString) {
        Date date1 = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date1 = sdf.parse(dateString);
        } catch (Exception e) {
            GLogger.error(e);
        }
        return date1;
    }

    /**
     * An invalid pattern in gozoFmt throws IllegalArgumentException inside the try, so it is also
     * logged and gives null.
     */
    public static Date getRentalStringToDate(String gozoFmt, String dateString) {
        Date date1 = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(gozoFmt);
            date1 = sdf.parse(dateString);
        } catch (Exception e) {
            GLogger.error(e);
        }
        return date1;
    }

    /**
     * Returns (date2 - date1) in whole minutes. The long division truncates toward zero, so 90
     * seconds gives 1 and minus 90 seconds gives -1. A null date fails inside the try and is
     * measured as the current time.
     */
    public static int getMinDifferenceBetweenTwoDates(Date strDate1, Date strDate2) {
        Calendar calDate1 = Calendar.getInstance();
        Calendar calDate2 = Calendar.getInstance();

        try {
            calDate1.setTime(strDate1);
            calDate2.setTime(strDate2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) Math.round((calDate2.getTimeInMillis() - calDate1.getTimeInMillis()) / (60 * 1000));
    }

    /**
     * Returns now in Asia/Kolkata shifted by the given minutes (negative values go back) as
     * yyyy-MM-dd HH:mm:ss, the same pattern getISTDateTime uses.
     */
    public static String getOffsetDate(long minutes) {
        ZonedDateTime currentDate = getISTZonedDate();
        String offsetDate = currentDate.plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        return offsetDate;
    }


    //Keyboard
    public static void hideKeyboardFrom(Activity activity) {
        InputMethodManager imm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
        }
        // When nothing has focus, a new unattached View is created so the hide call has a view to
        // take a window token from.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
