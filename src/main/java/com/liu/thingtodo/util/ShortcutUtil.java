/*
 * Asks the launcher to pin a shortcut that opens StartActivity with KEY_IS_FROM_DESKTOP_NEW set to
 * true. FutureSomedayUtil and TodayTomorrowUtil each call it with their own id and label.
 */
package com.liu.thingtodo.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.liu.memo.R;
import com.liu.thingtodo.activity.StartActivity;

/**
 * 桌面快捷方式：点它打开应用并新建待办。
 */
public class ShortcutUtil {

    //请求桌面固定一个快捷方式，桌面不支持时返回 false
    public static boolean addNewTodoShortcut(Context context, String id, String label) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }

        Intent intent = new Intent(context, StartActivity.class);
        // 快捷方式的 intent 必须带 action
        intent.setAction(Intent.ACTION_VIEW);
        // This extra lets the start screen tell a launch from this shortcut apart from a normal
        // launch.
        intent.putExtra("KEY_IS_FROM_DESKTOP_NEW", true);

        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                .setIntent(intent)
                .build();
        // A true result means the request was made, not that the shortcut was placed; the user can
        // still decline in the launcher. With null as the callback, nothing reports the outcome.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
