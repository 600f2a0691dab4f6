/*
 * Declares an empty public class that has no fields or methods.
 */
package com.galrarel.lib.date;

public class DateUtil {
}
