/*
 * Wraps the private SharedPreferences file "memo" as a lazy singleton built on
 * MyApplication.instance, so any class can reach it without passing a context. Every write goes
 * through apply, so later reads see it at once while the disk write happens in the background.
 * release drops the singleton, so the next getInstance builds a fresh one on the current
 * application.
 */
package com.liu.thingtodo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.liu.thingtodo.activity.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and data, in one SharedPreferences file.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("memo", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both build an instance. MyApplication.instance must be
     * set before the first call.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(MyApplication.instance);
        }
        return instance;
    }

    public void release() {
        instance = null;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    //没有时返回""
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    //没有时返回空集合
    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, new HashSet<String>());
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }
}
