/*
 * Wraps JobScheduler so a given job service class runs either once after a short delay or on a
 * repeating period.
 */
package com.cydetia.driver.gpsLogger;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class Utils {

    private static final String TAG = "Utils";



    // Schedule the start of the service within 1 - 3 seconds

    public static void scheduleJob(Context context, Class<?> cls) {

        ComponentName serviceComponent = new ComponentName(context, cls);

        // Both methods use job id 0, and scheduling an id that is already taken replaces the
        // earlier job, so each call overwrites whatever the other scheduled.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);

        // Values are in milliseconds: 1 * 1000 gives a 1000 ms earliest start, and 3 * 1000 gives
        // a 3000 ms deadline.
        builder.setMinimumLatency(1 * 1000); // wait at least

        builder.setOverrideDeadline(3 * 1000); // maximum delay

        builder.setRequiresCharging(false);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        jobScheduler.schedule(builder.build());

    }

    // Schedule a periodic job with a 5 second interval
    public static void scheduleJob1(Context context, Class<?> cls) {

        ComponentName serviceComponent = new ComponentName(context, cls);

        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);

        // The platform enforces a minimum period of 15 minutes and raises smaller requests to it,
        // so 5000 ms becomes 15 minutes.
        builder.setPeriodic(5 * 1000);

        builder.setRequiresCharging(false);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        jobScheduler.schedule(builder.build());

    }

}
