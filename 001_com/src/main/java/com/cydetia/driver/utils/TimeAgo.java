/*
 * Static helpers that turn a past timestamp, in seconds or milliseconds, into a short relative
 * label, or test whether it falls within the last thirty days. Both methods normalise the unit the
 * same way and reject future or non-positive times.
 */
package com.cydetia.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeAgo {
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int HOUR_MILLIS = 60 * 60 * 1000;
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Computed as a long because thirty days in milliseconds is beyond the int range.
     */
    private static final long MONTH_MILlIS = 30L * 24 * 60 * 60 * 1000;

    public static String getTimeAgo(long time) {
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times give null, so callers must handle a missing label.
        if (time > now || time <= 0) {
            return null;
        }

        // TODO: localize
        final long diff = now - time;
        // Buckets by elapsed time; for example, 75 minutes gives "an hour ago", and 3.5 hours
        // gives "3 hours ago" because the division truncates.
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            // From 24 up to 48 hours, shows the timestamp's clock time in the device's default
            // time zone.
            SimpleDateFormat localDateFormat = new SimpleDateFormat("hh:mm a",Locale.US);
            String localTime = localDateFormat.format(time);
            return "yesterday at " + localTime;
        } else {
            SimpleDateFormat localDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            String localTime = localDateFormat.format(time);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMM dd",Locale.US);
            String onlyDate = simpleDateformat.format(time);
            return onlyDate + " at " + localTime;
        }
    }

    public static boolean isValidOneMonthNotification(long time){
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time > now || time <= 0) {
            return false;
        }
        final long diff = now - time;
        boolean validmonth = false;
        // A timestamp exactly thirty days old still counts as valid.
        if(diff<=MONTH_MILlIS) {
            validmonth = true;
        }
        return validmonth;
    }

}
