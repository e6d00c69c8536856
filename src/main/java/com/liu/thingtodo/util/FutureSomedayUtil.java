/*
 * Pins a home-screen shortcut with the fixed id future_someday, and returns false where the
 * launcher cannot pin shortcuts.
 */
package com.liu.thingtodo.util;

import android.content.Context;

import com.liu.memo.R;

/**
 * “将来某天”桌面快捷方式。
 */
public class FutureSomedayUtil {

    public static boolean addShortcut(Context context) {
        return ShortcutUtil.addNewTodoShortcut(context, "future_someday", context.getString(R.string.future_someday));
    }
}
