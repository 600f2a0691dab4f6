/*
 * Converts date strings between the SQL timestamp layout and display layouts. Every conversion
 * parses with StringToDate and prints with DateToString, each building a new SimpleDateFormat in
 * Locale.US, so month names and AM/PM markers are English on any device. A string that cannot be
 * parsed gives a null Date, which then prints as an empty string.
 */
package com.velvavan.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EIDateFormat {
    /**
     * This field is public and not final, so assigning a new pattern changes how every SQL helper
     * here parses and prints.
     */
    public static String SQLFormat = "yyyy-MM-dd HH:mm:ss";


    public static String SQLtoISTDate(String sqlDate) {
        // For example, 2015-01-02 14:30:00 becomes 02-01-2015.
        return EIDateFormat.formatSQLDate(sqlDate, "dd-MM-yyyy");
    }

    public static String SQLtoISTDateTime(String sqlDate) {
        return EIDateFormat.formatSQLDate(sqlDate, "dd-MM-yyyy HH:mm:ss");
    }

    public static String SQLtoTime(String sqlDate) {
        return EIDateFormat.formatSQLDate(sqlDate, "HH:mm:ss");
    }

    public static String SQLtoTime12(String sqlDate) {
        // hh is the 12-hour clock and a adds the marker, so 14:30:00 becomes 02:30 PM.
        return EIDateFormat.formatSQLDate(sqlDate, "hh:mm a");
    }

    public static String SQLtoTime24(String sqlDate) {
        // HH is 24-hour, so no AM/PM marker is appended, e.g. "14:30".
        return EIDateFormat.formatSQLDate(sqlDate, "HH:mm");
    }


    public static String SQLtoLongDate(String sqlDate) {
        //02 January 2015 
        return EIDateFormat.formatSQLDate(sqlDate, "dd MMMMM yyyy");
    }

    public static String SQLtoShortDate(String sqlDate) {
        // MMM gives the short month name, so 2015-01-02 prints as 02 Jan 2015.
        return EIDateFormat.formatSQLDate(sqlDate, "dd MMM yyyy");
    }

    public static String formatSQLDate(String sqlDate, String toFormat) {
        return EIDateFormat.format(sqlDate, EIDateFormat.SQLFormat, toFormat);
    }

    public static String formatToSQL(String inputDate, String inputFormat) {
        return EIDateFormat.DateToSQL(StringToDate(inputDate, inputFormat));
    }

    public static String DateToSQL(Date date) {
        return EIDateFormat.DateToString(date, EIDateFormat.SQLFormat);
    }

    public static String format(String inputDate, String inputFormat, String outputFormat) {
        return EIDateFormat.DateToString(EIDateFormat.StringToDate(inputDate, inputFormat), outputFormat);
    }

    public static Date SQLToDate(String sqlDate) {
        return EIDateFormat.StringToDate(sqlDate, EIDateFormat.SQLFormat);
    }

    public static Date StringToDate(String inputDate, String inputFormat) {
        Date orig = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat, Locale.US);
            // parse reads from the start and may leave trailing text unread, so 2015-01-02
            // 14:30:00.0 still parses. Non-matching or null input is caught and printed, and null
            // is returned.
            orig = dateFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orig;
    }

    public static String DateToString(Date orig, String outputFormat) {
        String convertedDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(outputFormat, Locale.US);
            // A null date makes format throw, which is caught, so the empty string is returned.
            convertedDate = dateFormat.format(orig);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }
}
