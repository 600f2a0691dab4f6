/*
 * Reports the trip-log sync state as a local broadcast, choosing the action from connectivity and
 * the unsynced-log flag. Unsynced logs give the fail action whether online or offline. Online with
 * nothing pending gives the no action. Only offline with nothing pending reaches success.
 */
package com.cydetia.driver.utils.sync;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.utils.AppUtils;

public class SyncData {
    /**
     * Replaced on every call with the instance for the context passed in.
     */
    private static LocalBroadcastManager broadcastManager;

    public static void changeDataFlag(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        TripTrackingLogDTL tripTrackingLogDTL = new TripTrackingLogDTL(context);
        if (!AppUtils.isConnected(context) && tripTrackingLogDTL.getUnSyncLogFlag()) {
            Intent intent = new Intent("com.cydetia.driver.data.sync.fail");
            broadcastManager.sendBroadcast(intent);
        } else if (AppUtils.isConnected(context) && !tripTrackingLogDTL.getUnSyncLogFlag()) {
            Intent intent = new Intent("com.cydetia.driver.data.sync.no");
            broadcastManager.sendBroadcast(intent);
        } else if (AppUtils.isConnected(context) && tripTrackingLogDTL.getUnSyncLogFlag()) {
            Intent intent = new Intent("com.cydetia.driver.data.sync.fail");
            broadcastManager.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.cydetia.driver.data.sync.success");
            broadcastManager.sendBroadcast(intent);
        }
    }
}
