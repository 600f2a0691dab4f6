/*
 * Fixed integer codes, named for driver events such as assignment, cancellation, broadcast, pickup
 * reminder and rating.
 */
package com.cydetia.driver.utils;

public class Constant
{
    public static final int CODE_CABDRIVER_ASSIGNED = 501;
    public static final int CODE_BOOKING_CANCEL = 505;
    public static final int CODE_DRIVER_BROADCAST = 521;
    public static final int CODE_DRIVER_PICKUP_REMINDER = 523;
    public static final int CODE_DRIVER_RATING_RECEIVED = 524;
}
