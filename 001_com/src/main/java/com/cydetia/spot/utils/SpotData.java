/*
 * Static helpers that build a Volley retry setting and turn the app's dd-MM-yyyy date strings and
 * hh:mm a time strings into day counts or SQL-style timestamps.
 */
package com.cydetia.spot.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import gozo.common.util.AppCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SpotData {

    /**
     * Volley policy with a 300000 ms (five minute) initial timeout, one retry and the default
     * backoff multiplier.
     */
    public static RetryPolicy geRetryPolicy(int count) {
        RetryPolicy retryPolicy = new DefaultRetryPolicy(300000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return retryPolicy;
    }

    public static int calculateDays(String pickupDate, String dropDate) {
        int daysInBetween = 0;
        SimpleDateFormat mSDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            Date droppDate = mSDF.parse(dropDate);
            Date pickUpDate = mSDF.parse(pickupDate);
            // Drop minus pickup, so a drop after the pickup gives a positive count.
            long difference = droppDate.getTime() - pickUpDate.getTime();
            // Divides the millisecond difference by 86400000 ms per day, so a drop three days
            // after pickup gives 3.
            daysInBetween = Math.round(difference / (1000 * 60 * 60 * 24));
            return daysInBetween;
        } catch (Exception e) {
            // A null or unparsable date falls through to here and returns 0.
            e.printStackTrace();
            return daysInBetween;
        }
    }

    public static String getSqlDate(String sDate, String stime) {
        String convertDate = "";
        try {
            SimpleDateFormat mSDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date pickupdate = mSDF.parse(sDate);
            Calendar mCalendar = mSDF.getCalendar();
            // Fields are read from the formatter's own calendar after parsing. MONTH is
            // zero-based, so March is 2.
            int month = mCalendar.get(Calendar.MONTH);
            int date = mCalendar.get(Calendar.DATE);
            int year = mCalendar.get(Calendar.YEAR);
            SimpleDateFormat mSDF1 = new SimpleDateFormat("hh:mm a", Locale.US);
            Date pickupTime = mSDF1.parse(stime.trim());
            Calendar mCalendar1 = mSDF1.getCalendar();
            // HOUR_OF_DAY turns the 12-hour input into 24-hour form, so "02:30 PM" gives hour 14
            // and minute 30.
            int hour = mCalendar1.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar1.get(Calendar.MINUTE);
            long timestamp = AppCalendar.getTimestamp(date, month, year, hour, minute);
            mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            convertDate = mSDF.format(new Date(timestamp));
            return convertDate;
        } catch (Exception e) {
            // Any parse failure, including a null time string, returns the empty string.
            return convertDate;
        }
    }
}
