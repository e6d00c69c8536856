package com.liu.thingtodo.util;

import android.content.Context;

// SKELETON: to be written
public class TodayTomorrowUtil {
    public static boolean addShortcut(Context context) { return false; }
}
