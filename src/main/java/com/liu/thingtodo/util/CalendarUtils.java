/*
 * Formats dates and pads numbers for display, using the device's default locale and time zone.
 */
package com.liu.thingtodo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    //今天，yyyy-MM-dd
    public static String today() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    //不足两位前面补0，5 -> "05"
    public static String padZero(int value) {
        // Values of 10 and up are returned unchanged, e.g. 25 -> "25".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
