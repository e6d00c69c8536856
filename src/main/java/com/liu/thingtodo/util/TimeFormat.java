/*
 * Pads timer fields to two digits by passing them to CalendarUtils.padZero, so 7 becomes "07".
 */
package com.liu.thingtodo.util;

public class TimeFormat {

    //计时显示用两位数，5 -> "05"
    public static String toTwoDigits(int value) {
        return CalendarUtils.padZero(value);
    }
}
