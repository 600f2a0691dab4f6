/*
 * Integer event codes as public constants, plus one mutable static string bkg_Type that starts
 * empty and that any caller may reassign.
 */
package com.cydetia.driver.utils;

public class AppConstants {
    public final static int CODE_BOOKING_CANCEL = 505;
    public final static int CODE_VENDOR_CHANGE = 536;
    public final static int CODE_DRIVIER_CHANGE = 533;
    public final static int CODE_START_TRIP = 534;
    public final static int CODE_STOP_TRIP = 535;
    public final static int SOS_STOP = 537;
    public final static int CODE_DRIVER_PICKUP_REMINDER = 523;
    public final static int CODE_DRIVER_RATING_RECEIVED = 524;
    public final static int CODE_CABDRIVER_ASSIGNED = 501;
    public final static int SERVICE_START = 554;
    public static final int CODE_DRIVER_BROADCAST = 521  ;

    public static String bkg_Type = "";
}
