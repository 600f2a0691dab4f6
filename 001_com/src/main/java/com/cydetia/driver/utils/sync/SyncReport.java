package com.cydetia.driver.utils.sync;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

public class SyncReport {
    private static LocalBroadcastManager broadcastManager;

    /**
     * Every call starts a new Timer that fires at once and then every 60000 ms, one minute.
     * Nothing here cancels it. With isreport false the timer still runs but sends nothing.
     */
    public static void showreportbutton(Context context, final boolean isreport) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isreport) {
                    Intent intent = new Intent("com.cydetia.driver.data.data.not.sync.report");
                    broadcastManager.sendBroadcast(intent);
                }
            }
        },0,60000);


    }
}
