/*
 * Static helpers for the library: converting network bodies through Gson and org.json, logging
 * Retrofit request and response pairs through GLogger, creating methods and Activities by
 * reflection, building Sentry user objects from the stored session, looking up MIME types,
 * checking connectivity and foreground services, and converting a Location to JSON and back. The
 * Sentry helpers that take no session read SessionManager.getInstance(), so
 * SessionManager.getInstance(Context) must have run first. locationToJSON and JSONToLocation share
 * one set of keys and must change together, because SessionManager stores locations through them.
 */
package com.galrarel.lib.components;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.galrarel.lib.model.SessionUser;

import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Calendar;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GUtil {

    /**
     * These are public and not final, so any caller can reassign them at run time, and every later
     * reader then sees the new value.
     */
    static public String CHANNEL_ID = "channel_01";

    public static String EXTRA_STARTED_FROM_NOTIFICATION = "packageName.started_from_notification";

    public static CharSequence CHANNEL_NAME = "Gozo Channel";

    /**
     * Converts a response body through Gson into classOfT. Returns null only when org.json throws
     * JSONException or reading the body fails; Gson's unchecked parse errors reach the caller.
     */
    public static <T> T ResponseBodyToJSON(ResponseBody responseBody, Class<T> classOfT) {
        try {
            // responseBody.string() consumes the stream, so the body cannot be read again
            // afterwards. A body whose top level is a JSON array, or that is not JSON, makes
            // JSONObject throw JSONException, and the method then returns null.
            JSONObject response = new JSONObject(responseBody.string());
            Object json = new Gson().fromJson(response.toString(), (Type) classOfT);
            // Primitives.wrap turns a primitive class such as int.class into Integer.class,
            // because Class.cast on a primitive class rejects the boxed value that Gson returns.
            return Primitives.wrap(classOfT).cast(json);
        } catch (JSONException | IOException e) {
            GLogger.getInstance().debug(e);
        }
        return null;
    }

    public static String getRequestJSON(Request request) {
        JsonObject requestJSON = new JsonObject();
        requestJSON.addProperty("URL", request.url().toString());
        requestJSON.addProperty("METHOD", request.method());

        String auth = request.header("Authorization");
        if (auth != null) {
            // Only the presence of the credential is recorded, never its value
            requestJSON.addProperty("AUTHORIZATION", "[redacted]");
        }

        // Headers.toString() gives an empty string when there are no headers, so the HEADERS key
        // is left out rather than stored empty.
        String headers = request.headers().toString();
        if (!headers.equals("")) {
            requestJSON.addProperty("HEADERS", headers);
        }

        if (request.body() != null) requestJSON.addProperty("BODY", request.body().toString());

        return requestJSON.toString();
    }

    public static String getResponseJSON(Response response) {
        JsonObject responseJSON = new JsonObject();
        responseJSON.addProperty("CODE", response.code());

        String headers = response.headers().toString();
        if (!headers.equals("")) {
            responseJSON.addProperty("HEADERS", headers);
        }

        if (response.body() != null) responseJSON.addProperty("BODY", response.body().toString());

        return responseJSON.toString();
    }

    public static void logAPIResponse(Request request, Response response, Throwable t) {
        try {
            // The request is always logged first, so each call writes the request line even when
            // the outcome part later fails.
            GLogger.debug("Request: " + getRequestJSON(request));

            // A non-null throwable marks a call that produced no response; the response argument
            // is then ignored and may be null.
            if (t != null) {
                GLogger.error(t);
                return;
            }

            String responseStr = "Response: " + getResponseJSON(response);

            // Only a 2xx response whose body, serialized again by Gson, holds a boolean success of
            // true is logged as info. For example, a 200 with success false goes to warn, a 404
            // goes to warn and a 503 goes to error. If the body has no success field, getBoolean
            // throws JSONException, which is caught below, so that response is logged at no level.
            if (response.isSuccessful() && response.body() != null
                    && new JSONObject(new Gson().toJson(response.body())).getBoolean("success"))
                GLogger.info(responseStr);
            else if (response.code() >= 500) {
                GLogger.error(responseStr);
            } else {
                GLogger.warn(responseStr, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parameterTypes is ignored, so overloads that share a name cannot be told apart and the call
     * resolves exactly like the three-argument form.
     */
    @Deprecated
    public static Object executeMethod(Object obj, String methodName,
                                       Class[] parameterTypes, Object[] parameters) throws Exception {
        return executeMethod(obj, methodName, parameters);
    }

    public static Object executeMethod(Object obj, String methodName, Object[] parameters) throws Exception {

        if (obj == null || methodName == null) return null;

        Object result = null;

        try {

            Class<?> class_one = obj.getClass();
            // getDeclaredMethods lists only methods declared on the runtime class, not inherited
            // ones, and in no guaranteed order, so with overloads the first name match is
            // whichever one the runtime lists first.
            Method[] methods = class_one.getDeclaredMethods(); //array of the Methods class.

            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    // No setAccessible call is made, so a private match makes invoke throw
                    // IllegalAccessException. A void method, or no name match at all, leaves
                    // result null.
                    result = method.invoke(obj, parameters);
                    break;
                }
            }

        } catch (Exception e) {
            // The failure is logged and then rethrown unchanged, so callers still receive it.
            GLogger.error(e);
            throw e;
        }

        return result;
    }

    public static User getSentryUser() {
        // Before getInstance(Context) has run, getInstance() returns null and this line throws
        // NullPointerException.
        return getSentryUser(SessionManager.getInstance().getSessionUser());
    }

    public static User getSentryUser(Context context) {
        return getSentryUser(SessionManager.getInstance(context).getSessionUser());
    }

    public static User getSentryUser(SessionUser suser) {
        User user = new User();
        user.setId(suser.getUserId());
        user.setEmail(suser.getEmailId());
        user.setUsername(suser.getFullName());
        return user;
    }

    public static User getSentryUser(String userId, String email, String name) {
        User user = new User();
        user.setId(userId);
        user.setEmail(email);
        user.setUsername(name);
        return user;
    }

    public static String getMimeType(String path, Context context) {
        return getMimeType(new File(path), context);
    }

    public static String getMimeType(File file, Context context) {
        String mimeType;

        File f = new File(file.getPath());
        Uri uri = Uri.fromFile(f);

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            //If scheme is a content
            mimeType = context.getContentResolver().getType(uri);
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

            // The extension is lowercased before the lookup, so a file named Photo.JPG gives jpg
            // and then image/jpeg. An unknown or missing extension makes the lookup return null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        return mimeType;
    }

    /**
     * Strings pass through unchanged, and Integer, Boolean, Float and Long go through
     * String.valueOf. Every other value, including Double, Short and null, is serialized by Gson,
     * so null becomes the text null and a map becomes a JSON object string.
     */
    public static String getString(Object obj) {
        return obj instanceof String ? (String) obj
                : obj instanceof Integer || obj instanceof Boolean
                || obj instanceof Float || obj instanceof Long ? String.valueOf(obj)
                : new Gson().toJson(obj);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is treated as offline.
        if (connectivityManager == null) {
            return false;
        }

        // From Android Q only the active network counts. With no active network the capabilities
        // are null, which gives false; otherwise the answer is whether that network advertises the
        // internet capability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = connectivityManager.getActiveNetwork();

            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities == null) {
                return false;
            }
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            // From Lollipop to Pie every known network is scanned, and the first connected one
            // returns true.
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } else {
            // Before Lollipop the legacy NetworkInfo list is scanned the same way, and null
            // entries are skipped.
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : infos) {
                if (info != null) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static Activity getActivityInstance(String class_name) {
        Activity activity = null;

        try {
            // This uses the class's public no-argument constructor. A missing class, a class that
            // is not an Activity (ClassCastException) or a failing constructor is logged and
            // yields null.
            activity = (Activity) Class.forName(class_name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            GLogger.error(e);
        }

        return activity;
    }

    /**
     * Builds feedback for eventId from the current session user's id and email plus the given
     * comments, so SessionManager must already be initialized.
     */
    public UserFeedback getSentryUserfeedback(SentryId eventId, String comments) {
        SessionUser sessionUser = SessionManager.getInstance().getSessionUser();
        return new UserFeedback(eventId, sessionUser.getUserId(),
                sessionUser.getEmailId(), comments);
    }

    public static boolean serviceIsRunningInForeground(Context context, String service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the fully qualified class name and returns true only when that service is both
        // running and in the foreground. On Android O and later, getRunningServices reports only
        // the caller's own services.
        for (ActivityManager.RunningServiceInfo serviceInfo
                : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.equals(serviceInfo.service.getClassName())) {
                if (serviceInfo.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    public static JsonObject locationToJSON(Location location) {

        // Writes the same eight keys that JSONToLocation reads; extras and other Location fields
        // are not kept.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Provider", location.getProvider());
        jsonObject.addProperty("Latitude", location.getLatitude());
        jsonObject.addProperty("Longitude", location.getLongitude());
        jsonObject.addProperty("Accuracy", location.getAccuracy());
        jsonObject.addProperty("Altitude", location.getAltitude());
        jsonObject.addProperty("Speed", location.getSpeed());
        jsonObject.addProperty("Time", location.getTime());
        jsonObject.addProperty("Bearing", location.getBearing());

        return jsonObject;
    }

    public static Location JSONToLocation(JsonObject jsonObject) {

        // Every key must be present, because a missing key makes get return null and the chained
        // call throw NullPointerException. SessionManager's location getters catch that and return
        // null.
        Location location = new Location(jsonObject.get("Provider").getAsString());
        location.setAccuracy(jsonObject.get("Accuracy").getAsFloat());
        location.setLatitude(jsonObject.get("Latitude").getAsDouble());
        location.setLongitude(jsonObject.get("Longitude").getAsDouble());
        location.setAltitude(jsonObject.get("Altitude").getAsDouble());
        location.setSpeed(jsonObject.get("Speed").getAsFloat());
        location.setTime(jsonObject.get("Time").getAsLong());
        location.setBearing(jsonObject.get("Bearing").getAsFloat());

        return location;
    }

    public static String getLocationAccessPermission() {
        // From Android Q background location is a separate permission, so that one is returned;
        // earlier releases get fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        else
            return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // Packs the clock into HHMMSS as a number, so leading zeros vanish: 09:05:07 gives 90000 +
        // 500 + 7 = 90507, a five-digit string, while 14:30:00 gives 143000.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 10000 +
                calendar.get(Calendar.MINUTE) * 100 +
                calendar.get(Calendar.SECOND);

        Log.w("TIME:", String.valueOf(time));
        return String.valueOf(time);
    }

    public static String getTodaysDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the + 1. Month index 2 with day 9 adds 300 + 9,
        // giving the year times 10000 plus 309 in YYYYMMDD form.
        int date = calendar.get(Calendar.YEAR) * 10000 +
                (calendar.get(Calendar.MONTH) + 1) * 100 +
                calendar.get(Calendar.DAY_OF_MONTH);

        Log.w("DATE:", String.valueOf(date));
        return String.valueOf(date);
    }

    /**
     * Gets the part of the provided path string before its last path separator.
     *
     * @param path the path
     * @return the parent path, or an empty string if the path has no separator
     */
    public static String getFilePath(String path) {
        return getFilePath(path, File.separatorChar);
    }

    /**
     * Gets the part of the provided path string before the last occurrence of the specified
     * path separator.
     *
     * @param path          the path
     * @param pathSeparator the path separator
     * @return the parent path, or an empty string if the path has no separator
     */
    public static String getFilePath(String path, char pathSeparator) {
        final int index = path.lastIndexOf(pathSeparator);
        // A separator at index 0 also yields an empty string: /c.txt gives an empty string, while
        // a/b/c.txt gives a/b.
        return -1 == index ? "" : path.substring(0, index);
    }

    /**
     * <p>Returns either the passed in {@code Object} if non-null,
     * or a {@code defaultValue} if the {@code Object} is {@code null}.</p>
     *
     * <pre>
     * GUtil.defaultIfNull(null, null)      = null
     * GUtil.defaultIfNull(null, "")        = ""
     * GUtil.defaultIfNull(null, "zz")      = "zz"
     * GUtil.defaultIfNull("abc", *)        = "abc"
     * GUtil.defaultIfNull(Boolean.TRUE, *) = Boolean.TRUE
     * </pre>
     *
     * @param <T>          the type of the objects
     * @param object       the {@code Object} to test, may be {@code null}
     * @param defaultValue the default value to return, may be {@code null}
     * @return {@code object} if it is not {@code null}, defaultValue otherwise
     */
    public static <T> T defaultIfNull(final T object, final T defaultValue) {
        return object != null ? object : defaultValue;
    }
}
