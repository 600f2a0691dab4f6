package com.galrarel.lib.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Class to hold the Application Data
 */
public class ApplicationData {
    /**
     * Cached for the life of the process and filled from whichever context first asks.
     */
    private static ApplicationInfo _app = null;
    private static Bundle _bundle = null;
    /**
     * Defaults to EntityModel until setEntityModel replaces it.
     */
    private static Class entityModel = EntityModel.class;

    /**
     * Get the bundle meta data of the application
     */
    public static Bundle getBundleData(Context context) {
        return getBundleData(context, false);
    }

    /**
     * Get the meta data of application as a Bundle
     * @param context       Context
     * @param force         Force Reload
     */
    public static Bundle getBundleData(Context context, boolean force){
        // force only re-reads metaData from the cached ApplicationInfo; getInfo never reloads _app
        // once it is set.
        if(_bundle == null || force) {
            _bundle = getInfo(context).metaData;
        }
        return _bundle;
    }

    /**
     * Getter method for EntityModel
     */
    public static<T extends EntityModel> Class<T> getEntityModel() {
       // Unchecked: the class set last is returned as whatever T the caller asks for.
       return entityModel;
    }

    /**
     * @param entityModel EntityModel
     * @param <T> Extends EntityModel
     */
    public static <T extends EntityModel> void setEntityModel(Class<T> entityModel) {
        ApplicationData.entityModel = entityModel;
    }

    /**
     * Get Application Info
     * @param context Context
     */
    public static ApplicationInfo getInfo(Context context) {
        if(_app == null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // If the package lookup fails, _app stays null and is returned, and the next call
                // tries again.
                _app = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return _app;
    }

    /**
     * Get the data mapped with the key from bundle meta data
     * @param context       Context
     * @param key           Key
     */
    public static Object get(Context context, String key){
        return getBundleData(context).get(key);
    }

    /**
     * Get String Value of the key from bundle meta data
     * @param context       Context
     * @param key           Key
     */
    public static String getString(Context context, String key){
        // String.valueOf turns a missing key into the text "null", not a null reference, and
        // numeric meta-data into its decimal text.
        return String.valueOf(get(context, key));
    }

    /**
     * Get BaseURL
     * @param context       Context
     */
    public static String getBaseURL(Context context) {
        return getString(context, "app.baseURL");
    }

    /**
     * Get Version
     * @param context       Context
     */
    public static String getVersion(Context context) {
        return getString(context, "app.version");
    }

    /**
     * Get Login Activity Name
     * @param context       Context
     */
    public static String getLoginActivityName(Context context) {
        return getString(context, "app.activity.login");
    }
}
