package com.cydetia.driver.utils.sync;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

public class SyncReport {
    private static LocalBroadcastManager broadcastManager;
    private static Timer timer;

    /**
     * Every call cancels the previous Timer and starts a new one that fires at once and then every 60000 ms, one minute.
     * With isreport false the timer still runs but sends nothing.
     */
    public static void showreportbutton(Context context, final boolean isreport) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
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
