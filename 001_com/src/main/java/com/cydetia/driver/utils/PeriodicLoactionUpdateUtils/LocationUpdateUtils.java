/*
 * Starts and stops LocationUpdateService, passing whether SOS was pressed as an intent extra.
 * startPeriodicLocationUpdate keeps the given context in a static field, then startUpdate does
 * nothing if the service is already listed as running or the HTTP client reports no connection.
 * Otherwise it launches the service as a foreground service on API 26 and later, and as a plain
 * service before that.
 */
package com.cydetia.driver.utils.PeriodicLoactionUpdateUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cydetia.driver.HttpDriverClient;

public class LocationUpdateUtils {

    private static Context context;
    private static HttpDriverClient oHttpGozoClient;
    /**
     * Extra key that LocationUpdateService reads to pick the SOS mode.
     */
    public static String SOS_CLICKED = "sos";


    public static void startPeriodicLocationUpdate(Context ctx,boolean isSosClicked){

        context = ctx;
        startUpdate(isSosClicked);
    }

    private static void startUpdate(boolean isSosCLicked){

        // If the service already runs, the new SOS flag is not delivered to it.
        if(isServiceRunning(LocationUpdateService.class)){
            return;
        }
        else{
            oHttpGozoClient = new HttpDriverClient(context);
            if(oHttpGozoClient.isConnected()){
                Intent svc = new Intent(context, LocationUpdateService.class);
                svc.putExtra(SOS_CLICKED, isSosCLicked);
                ///check for the build for start foreground service

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(svc);
                } else {
                    context.startService(svc);
                }

            }else{
                return;
            }
        }
    }
    public static void stopPeriodicLocUpdate(Context context){
        context.stopService(new Intent(context, LocationUpdateService.class));
    }

    /**
     * Uses the static context, so startPeriodicLocationUpdate must have set it first.
     */
    private static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
