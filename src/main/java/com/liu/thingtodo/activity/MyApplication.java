/*
 * Sets up app-wide state at start-up: night mode off, the analytics and speech libraries, and the
 * static instance. It also installs a default handler that logs any uncaught exception and
 * relaunches MainActivityNew in a fresh process.
 */
package com.liu.thingtodo.activity;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application{

    /**
     * Null until onCreate runs.
     */
    public static MyApplication instance = null;

    private void restartApp() {
        Intent intent = new Intent(MyApplication.this, MainActivityNew.class);
        // NEW_TASK is needed to start an activity from an application context; the start request
        // goes to the system before the process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate(){
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//夜间模式关闭
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Vivo", UMConfigure.DEVICE_TYPE_PHONE, null);
        instance = this;
        // 设置你申请的应用appid
        SpeechUtility.createUtility(getApplicationContext(), "appid=" + "YOUR_IFLYTEK_APPID");
        // Replaces the default handler, so any uncaught exception is logged and restarts the app
        // through restartApp.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("MyApplication", "uncaught exception", e);
                // A failure while restarting is printed, so the handler itself does not throw.
                try {
                    restartApp();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
