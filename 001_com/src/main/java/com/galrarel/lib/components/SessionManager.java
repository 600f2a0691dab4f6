/*
 * Process-wide wrapper around one SharedPreferences file, shared through a static instance that
 * the first getInstance(Context) creates; the no-argument getInstance returns null until then. The
 * file name comes from ApplicationData unless it is set first. Most writes open a fresh editor and
 * commit synchronously. The session user is stored as JSON under User, REST headers under their
 * own keys, log levels as one JSON object string, and locations through GUtil's location JSON
 * helpers.
 */
package com.galrarel.lib.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.model.SessionUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private SharedPreferences _pref = null;
    private SharedPreferences.Editor _editor = null;

    private Context _context = null;

    private String _prefName = null;

    /**
     * The first getInstance(Context) call creates this and keeps that call's Context; Contexts
     * passed on later calls are ignored.
     */
    private static SessionManager _instance = null;

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    /**
     * The public constructor builds an instance apart from the shared one, and it reaches the same
     * file only if it resolves the same preference name.
     */
    public SessionManager(Context context) {
        this._context = context;
    }

    public static SessionManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new SessionManager(context);
        }

        return _instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static SessionManager getInstance() {
        return _instance;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(0);
    }

    public SharedPreferences getSharedPreferences(int mode) {
        // Each call fetches the preferences again and stores them in _pref; mode 0 is
        // MODE_PRIVATE.
        this._pref = _context
                .getSharedPreferences(this.getPreferenceName(), mode);
        return _pref;
    }

    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public String getPreferenceName() {
        // The name is read once from ApplicationData and cached. setPreferenceName replaces it,
        // and every later read or write then uses the file of the new name.
        if (_prefName == null)
            _prefName = ApplicationData.getString(_context, "app.preference.key");
        return _prefName;
    }

    public void setPreferenceName(String name) {
        _prefName = name;
    }

    public boolean put(String key, String value) {
        // commit writes synchronously and returns false when the write fails; because each call
        // uses a fresh editor, every put, remove and clear is its own write.
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        return editor.commit(); // commit changes
    }

    public boolean put(String key, Boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        return editor.commit(); // commit changes
    }

    public boolean put(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        return editor.commit(); // commit changes
    }

    public boolean put(String key, Float value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat(key, value);
        return editor.commit(); // commit changes
    }

    public boolean put(String key, Long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        return editor.commit(); // commit changes
    }

    public boolean put(String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        return editor.commit(); // commit changes
    }

    public boolean remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        return editor.commit(); // commit changes
    }

    public boolean clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        return editor.commit(); // commit changes
    }

    public String getString(String key) {
        // A missing key reads as an empty string, just as getInt reads a missing key as 0.
        return getSharedPreferences().getString(key, "");
    }

    public int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public <T extends EntityModel> SessionUser<T> getSessionUser() {
        return getSessionUser(ApplicationData.getEntityModel());
    }

    public <T extends EntityModel> SessionUser<T> getSessionUser(Class<T> t) {
        SessionUser<T> temp = new SessionUser<>();

        // With no stored User, getString gives an empty string, Gson parses that to null, and the
        // method returns a new empty SessionUser instead of null.
        SessionUser<T> sessionUser = new Gson()
                .fromJson(getString("User"), TypeToken.getParameterized(SessionUser.class, t).getType());

        return sessionUser == null ? new SessionUser<>() : sessionUser;
    }

    public boolean isLoggedIn() {
        // Only the presence of the User key is checked, not whether its value parses.
        return getSharedPreferences().contains("User");
    }

    public boolean logout() {
        return remove("User");
    }

    public String getAuthToken() {
        return getSharedPreferences().getString("X-REST-TOKEN", "");
    }

    public HashMap<String, String> getDefaultHeaders() {
        HashMap<String, String> defaultHeaders = new HashMap<>();
        // Missing values come out as empty strings, so both header names are always in the map.
        defaultHeaders.put("X-REST-TOKEN", getString("X-REST-TOKEN"));
        defaultHeaders.put("X-REST-TYPE", getString("X-REST-TYPE"));
        return defaultHeaders;
    }

    public JSONObject getLogLevels() {
        String levels = getString("logLevels");
        JSONObject json;
        try {
            // An empty or malformed stored value falls back to an empty object, so callers always
            // receive a JSONObject.
            if (levels.equals("")) {
                json = new JSONObject();
            } else {
                json = new JSONObject(levels);
            }
        } catch (JSONException e) {
            json = new JSONObject();
            e.printStackTrace();
        }

        return json;
    }

    public void setLogLevels(String levels) {
        getEditor().putString("logLevels", levels).commit();
    }

    public void addLogLevels(String key, int level) {
        try {
            // The whole object is read, changed and written back as one string, so adding an
            // existing key replaces its level.
            JSONObject levels = getLogLevels();
            levels.put(key, level);
            setLogLevels(levels.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearLogLevels() {
        JSONObject levels = getLogLevels();
        Iterator<String> iterator = levels.keys();

        // Removing each key through the iterator leaves an empty object, which is then stored as
        // {}.
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        setLogLevels(levels.toString());
    }

    public void removeLogLevel(String key) {
        JSONObject levels = getLogLevels();
        levels.remove(key);
        setLogLevels(levels.toString());
    }

    /**
     * Returns true if requesting location updates, otherwise returns false.
     */
    public boolean requestingLocationUpdates() {
        return getSharedPreferences().getBoolean(KEY_REQUESTING_LOCATION_UPDATES,
                false);
    }

    /**
     * Stores the location updates state in SharedPreferences.
     *
     * @param requestingLocationUpdates The location updates state.
     */
    public void setRequestingLocationUpdates(boolean requestingLocationUpdates) {
        // This uses apply, which writes to disk asynchronously, unlike the commit-based setters
        // above.
        getSharedPreferences().edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }

    /**
     * Returns the last stored {@link Location}, or null if none is stored or it cannot be parsed.
     */
    public Location getLastLocation() {
        String locationStr = getString("lastLocation");
        // A missing key reads as an empty string, so that case returns null before any parsing.
        if (locationStr == null || locationStr.isEmpty()) return null;
        try {
            return GUtil.JSONToLocation(JsonParser
                    .parseString(locationStr)
                    .getAsJsonObject());
        } catch (Exception e) {
            // Malformed JSON or a missing location key is logged here, and the method returns
            // null.
            GLogger.error(e);
        }
        return null;
    }

    public void setLastLocation(Location location) {
        // Storing through GUtil.locationToJSON keeps the saved keys identical to what
        // getLastLocation parses back.
        put("lastLocation", GUtil.locationToJSON(location).toString());
    }

    public Location getLastUpdatedLocation() {
        // The parsing matches getLastLocation but uses a separate key, so the two locations are
        // stored independently.
        String locationStr = getString("lastUpdatedLocation");
        if (locationStr == null || locationStr.isEmpty()) return null;
        try {
            return GUtil.JSONToLocation(JsonParser
                    .parseString(locationStr)
                    .getAsJsonObject());
        } catch (Exception e) {
            GLogger.error(e);
        }
        return null;
    }

    public void setLastUpdatedLocation(Location location) {
        put("lastUpdatedLocation", GUtil.locationToJSON(location).toString());
    }
}
