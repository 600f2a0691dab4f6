/*
 * Reads configuration values that the app's manifest declares as meta-data: host name, data and
 * backup paths, SSL and certificate settings, and payment and debug flags. The constructor looks
 * up the ApplicationInfo once, and every getter then reads a single key from its metaData bundle.
 */
package com.velvavan.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Class that gives the access to all the data where in Manifest file.
 */
public class ApplicationData {
    ApplicationInfo applicationInfo;
    Context _context;

    public ApplicationData(Context con) {
        _context = con;
        try {
            // GET_META_DATA is needed for metaData to be filled in. If the lookup fails, the stack
            // trace is printed and applicationInfo stays null.
            applicationInfo = con.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getHostName() {
        // Bundle.getString returns null for an absent key, and the boolean getters below return
        // false for an absent key.
        return applicationInfo.metaData.getString("hostName");
    }

    public String getDataPath() {
        return applicationInfo.metaData.getString("dataPath");
    }

    public boolean getPayuMode() {
        return applicationInfo.metaData.getBoolean("payuPaymentMode");
    }

    public boolean isSSLUrl() {
        return applicationInfo.metaData.getBoolean("isSSLUrl");
    }

    public String getCertificateName() {
        return applicationInfo.metaData.getString("certificateName");
    }

    public String getVerifyHostName() {
        return applicationInfo.metaData.getString("verifyHostName");
    }

    public boolean isDebugMode() {
        return applicationInfo.metaData.getBoolean("debugmode");
    }

    public boolean getEBS_Mode() {
        return applicationInfo.metaData.getBoolean("ebsPaymentMode");
    }

    public boolean getDebugData() {
        return applicationInfo.metaData.getBoolean("debugData");
    }

    public String getBackupPath() {
        return applicationInfo.metaData.getString("backupPath");
    }
}
