/*
 * Pins a home-screen shortcut with the fixed id today_or_tomorrow, and returns false where the
 * launcher cannot pin shortcuts.
 */
package com.liu.thingtodo.util;

import android.content.Context;

import com.liu.memo.R;

/**
 * “今天或明天”桌面快捷方式。
 */
public class TodayTomorrowUtil {

    public static boolean addShortcut(Context context) {
        return ShortcutUtil.addNewTodoShortcut(context, "today_or_tomorrow", context.getString(R.string.today_or_tomorrow));
    }
}
