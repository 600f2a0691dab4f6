/*
 * Application subclass that holds process-wide state for the driver app. In onCreate it stores
 * itself in a static field so that getInstance and the static sync helpers can reach it. It also
 * creates the shared static SessionManager that other components read, and on Android N and later
 * it registers the SyncOfflineService receiver for connectivity changes. The sync helpers keep a
 * flag plus a start time, and the flag counts as set for fifteen minutes only.
 */
package com.cydetia.driver;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.facebook.spectrum.SpectrumSoLoader;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.service.SyncOfflineService;
import com.jakewharton.threetenabp.AndroidThreeTen;

import java.util.HashMap;
import java.util.Map;

public class AppApplicationState extends Application {
    public static int counter = 1;
    public boolean noshowvisible = false;
    public boolean isdatapresent;
    public boolean isdatatracker;
    public static String hader;
    public static String request;
    public static String error;
    public static boolean isreport;
    public static String bookingid;
    public static SessionManager userSession;
    public Boolean isAlreadyInProfileActivity = false;
    public Boolean isAlreadyInAccountActivity = false;
    public Boolean isSosClicked = false;
    public Boolean isAlreadyInDashBoardActivity = false;
    public Boolean lastInternetConnectionState = null;
    public boolean isSyncInProgress = false;
    public long syncStartTime = 0;

    SyncOfflineService syncOfflineService;


    private LocalBroadcastManager broadcastManager = null;

    /**
     * True only when the flag is set and fewer than 900000 ms (15 × 60 × 1000) have passed since
     * setSyncInProgress; a start at 10:00 reads true at 10:14 and false at 10:16 while the flag is
     * still set. It calls getInstance, so onCreate must already have run.
     */
    public static Boolean isSyncInProgress() {
        long currentTime = System.currentTimeMillis();
        long timeElapsed = (currentTime) - getInstance().syncStartTime;
        return getInstance().isSyncInProgress && timeElapsed < 15 * 60 * 1000;
    }

    /**
     * Records the start time before raising the flag, and always returns true.
     */
    public static Boolean setSyncInProgress() {
        getInstance().syncStartTime = System.currentTimeMillis();
        getInstance().isSyncInProgress = true;
        return true;
    }

    private static SQLiteDatabase writeDb;
    private static SQLiteDatabase readDb;
    private static AppApplicationState mInstance;

    public AppApplicationState() {


    }
    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized AppApplicationState getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the rest of setup so getInstance works from here on.
        mInstance = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);

        AndroidThreeTen.init(this);
        SpectrumSoLoader.init(this);
        userSession = new SessionManager(getApplicationContext());
        // Must exist before registerNetworkBroadcastForNougat, which registers this object as the
        // receiver.
        syncOfflineService = new SyncOfflineService();
        registerNetworkBroadcastForNougat();
        Map<String, String> vals = new HashMap<>();
        Context oContext = getApplicationContext();
        vals.put("gozo", "cabs");

    }


    /**
     * For Multidex Support
     **/
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void registerNetworkBroadcastForNougat() {
        // From N on, CONNECTIVITY_ACTION reaches only receivers registered at run time, so the
        // receiver is registered here; on older versions this method registers nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(syncOfflineService, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
