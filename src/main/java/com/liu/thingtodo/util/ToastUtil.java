/*
 * Shows short or long toasts through MyApplication.instance, so callers need no context, but the
 * application must already be created.
 */
package com.liu.thingtodo.util;

import android.widget.Toast;

import com.liu.thingtodo.activity.MyApplication;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(MyApplication.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.instance, text, Toast.LENGTH_LONG).show();
    }
}
