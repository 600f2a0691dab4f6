/*
 * Starts the location tracking foreground service when the device finishes booting, unless the
 * service is already running in the foreground; other broadcast actions are ignored.
 */
package com.cydetia.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.service.LocationTrackService;

public class BootUpReceiver extends BroadcastReceiver {

    private static final String TAG_BOOT_BROADCAST_RECEIVER = "BOOT_BROADCAST_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        String os = intent.getAction();
        // The logger gets its context before any GLogger call below.
        GLogger.init(context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(os)) {
            // Phone has finished booting: start location tracking
            GLogger.info("ACTION_BOOT_COMPLETED");
            startLocationService(context);
        }
    }

    private void startLocationService(Context context) {
        // Start the location tracking service in the foreground if it is not running yet
        GLogger.info("startLocationService");
        boolean serviceIsRunning = GUtil.serviceIsRunningInForeground(context, LocationTrackService.class.getName());
        if (!serviceIsRunning) {
            GLogger.info("GUtil.serviceIsRunningInForeground");
            Intent intent = new Intent(context, LocationTrackService.class);
            // false records that this start did not come from the service's own notification.
            intent.putExtra(LocationTrackService.EXTRA_STARTED_FROM_NOTIFICATION, false);
            // On Android O and later a service started this way must call startForeground soon
            // after starting, or the system stops it.
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
