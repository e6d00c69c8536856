/*
 * Runs a 25-minute (1500-second) focus countdown in a started service and reports its progress by
 * broadcast. Commands arrive as a KEY_ACTION extra to start, pause or reset. Each second, handler
 * message 0 lowers the static remainingSeconds and broadcasts the time as mm:ss. At zero it adds
 * to the daily count, broadcasts the finish, and plays looping music under a full-screen overlay.
 * On create the service takes a partial wake lock and goes to the foreground: directly below API
 * 18, otherwise through a bound AssistService.
 */
package com.liu.thingtodo.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.liu.memo.R;
import com.liu.thingtodo.util.CalendarUtils;
import com.liu.thingtodo.util.MusicPlayer;
import com.liu.thingtodo.util.PreferenceHelper;
import com.liu.thingtodo.util.TimeFormat;
import com.umeng.analytics.MobclickAgent;

public class TomatoService extends Service {

    /**
     * Static, so other classes can read the state without binding. It is reset to false in
     * onCreate and onDestroy.
     */
    public static boolean isRunning = false;
    //余下秒数  -2：结束
    public static int remainingSeconds = -2;

    /**
     * The process id doubles as the notification id, and both foreground calls use it, so they
     * share one notification.
     */
    private static final int notificationId = android.os.Process.myPid();

    /**
     * Set by showTimeOverOverlay and removed from the window manager by removeOverlay.
     */
    private FrameLayout overlayView;
    private TextView knowTextView;
    /**
     * Created on demand in startAssist and set back to null once the first connection has been
     * handled.
     */
    private AssistConnection assistConnection;


    /**
     * Built once by buildNotification and reused by every later call.
     */
    Notification notification;

    private PowerManager.WakeLock wakeLock = null;
    SharedPreferences prefs = null;

    /**
     * Keeps at most one tick pending. Each tick either reschedules itself one second later or ends
     * the countdown.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only positive values are lowered. A value of 1 becomes 0 and ends the
                    // countdown; a value of 0 or the -2 end marker ends it at once.
                    if (remainingSeconds > 0) remainingSeconds = remainingSeconds-1;
                    if (remainingSeconds <= 0) {
                        remainingSeconds = -2;
                        isRunning = false;
                        tickHandler.removeCallbacksAndMessages(null);
                        //增加番茄钟个数
                        incrementTomatoCount();
                        //告知下主页面
                        Intent intent = new Intent("ACTION_TOMATO_METHOD");
                        // On finish the broadcast carries the full starting time built from 25
                        // minutes and 0 seconds, not the final value 0.
                        String time = TimeFormat.toTwoDigits(25) + ":" + TimeFormat.toTwoDigits(0);
                        intent.putExtra("KEY_DO_WHICH", "DO_TIMING_OVER");
                        intent.putExtra("KEY_TIME", time);
                        sendBroadcast(intent);
                        //弹出时间到的浮窗
                        showTimeOverOverlay();
                        // Returning here skips the rescheduling below, so the ticks stop.
                        return;
                    }else {
                        isRunning = true;
                    }
                    //告知下主页面
                    Intent intent = new Intent("ACTION_TOMATO_METHOD");
                    // Minutes and seconds come from integer division and remainder. For example,
                    // 1499 gives 24 and 59, so "24:59".
                    String time = TimeFormat.toTwoDigits(remainingSeconds / 60) + ":" + TimeFormat.toTwoDigits(remainingSeconds % 60);
                    intent.putExtra("KEY_DO_WHICH", "DO_DISPLAY_TIME");
                    intent.putExtra("KEY_TIME", time);
                    sendBroadcast(intent);

                    // Removing before posting keeps a single pending tick, even if a start command
                    // has already queued one.
                    tickHandler.removeCallbacksAndMessages(null);
                    tickHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPrefs();
        startAssist();
        isRunning = false;
        // The partial wake lock keeps the CPU awake so ticks continue with the screen off. It is
        // held until onDestroy releases it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TomatoService.class.getName());
        wakeLock.acquire();

    }

    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        stopForeground(true);
        tickHandler.removeCallbacksAndMessages(null);
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleAction(intent);
        // With sticky restart the system may recreate the service and pass a null intent.
        // handleAction turns that into "" and does nothing.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, a one-shot alarm restarts this service about 1000 ms
        // later with an intent that has no action extra.
        Intent restartServiceIntent = new Intent(getApplicationContext(), TomatoService.class);
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
    }

    private void handleAction(Intent intent) {

        // A null intent or a missing extra both become "", which is a no-op in the switch.
        String action = intent == null || intent.getStringExtra("KEY_ACTION")==null?"":intent.getStringExtra("KEY_ACTION");
        switch (action) {
            case "":
                break;
            case "ACTION_START":
                isRunning = true;
                // Start resumes from the remaining time when it is positive. For example, after a
                // pause at 600 it resumes at 600. At 0 or the -2 marker it restarts at 1500.
                if (remainingSeconds<=0) {
                    remainingSeconds = 1500;
                }
                tickHandler.removeCallbacksAndMessages(null);
                tickHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case "ACTION_PAUSE":
                tickHandler.removeCallbacksAndMessages(null);
                isRunning = false;
                break;
            case "ACTION_RESET":
                tickHandler.removeCallbacksAndMessages(null);
                isRunning = false;
                // Reset restores the full 1500 seconds and stops the service, and onDestroy then
                // releases the wake lock.
                remainingSeconds = 1500;
                stopSelf();
                break;
        }

    }

    private void initPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
        }
    }

    /**
     * 如果时间过去一天了，则重置每日番茄钟个数为0
     */
    private void refreshDailyCount() {
        // A stored date that differs from today, including a missing one, stores today and clears
        // the daily count before it is read.
        String calendar = CalendarUtils.today();
        String saved = PreferenceHelper.getInstance().getString("TODAY_CALENDAR");
        if (!calendar.equals(saved)) {
            PreferenceHelper.getInstance().putString("TODAY_CALENDAR", calendar);
            PreferenceHelper.getInstance().putInt("TODAY_TOMATO_NUM", 0);
        }
    }

    /**
     * 将剩余时间格式化为好看的样子
     */
    public static String formatRemaining() {
        // Writes the static field: a negative value such as the -2 end marker becomes 1500, so the
        // text reads "25:00".
        if (remainingSeconds<0) remainingSeconds = 1500;
        return TimeFormat.toTwoDigits(remainingSeconds /60) + ":" + TimeFormat.toTwoDigits(remainingSeconds %60);
    }

    /**
     * 创建通知
     */
    private Notification buildNotification() {
        // Only the first call builds anything. The channel is created only on O and later, with
        // high importance.
        if (notification!=null) return notification;
        String id = "com.example.memo.channel.id";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String description = "channelName";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, description, importance);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        //构造主页面的跳转
        Intent intent = new Intent(this, MainActivityNew.class);
        // Tapping the notification opens MainActivityNew.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        //创建notification

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, id)
                    .setContentTitle(getString(R.string.notify_title))
                    .setContentText(getString(R.string.notify_content))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.notify_title))
                    .setContentText(getString(R.string.notify_content))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
        }
        return notification;
    }

    /**
     * 启动 AssistService
     */
    private void startAssist() {
        // Below API 18 this service goes to the foreground itself. Otherwise it binds
        // AssistService with auto-create, and the connection callback does the rest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3以下 启动自己的前台服务
            startForeground(notificationId, buildNotification());
        } else {//启动另一个前台服务
            if (assistConnection == null)
                assistConnection = new AssistConnection();
            Intent intent = new Intent(this, AssistService.class);
            bindService(intent, assistConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void removeOverlay() {
        //停止音频
        MusicPlayer.getInstance().stop();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view is removed only if an overlay was inflated; the music is stopped either way.
        if (overlayView!=null) windowManager.removeView(overlayView);
    }

    //倒计时自动完成之后显示的浮窗
    private void showTimeOverOverlay() {
        //开始播放对应的音频
        double random = Math.random();
        // The draw is split into three bands at 0.33 and 0.66, and the chosen track loops until
        // removeOverlay stops it.
        if (random<0.33) {
            MusicPlayer.getInstance().play(getApplicationContext(), R.raw.tomato_music_1, true);
        }else if (random<0.66) {
            MusicPlayer.getInstance().play(getApplicationContext(), R.raw.tomato_music_2, true);
        }else {
            MusicPlayer.getInstance().play(getApplicationContext(), R.raw.tomato_music_3, true);
        }

        // Inflated with no parent because it is added straight to the window manager below.
        overlayView = (FrameLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_tomato_time_over, null);
        knowTextView = overlayView.findViewById(R.id.i_know_tv);
        knowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOverlay();
            }
        });

        //TYPE_APPLICATION_OVERLAY API26 引入
        //TYPE_PHONE  --> Prior to Android O.
        int overlayType = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        // The window is not focusable and not touch-modal. On KitKat and later the
        // translucent-status flag is added, so the layout can reach under the status bar.
        int flags = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE : WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, overlayType, flags, PixelFormat.TRANSLUCENT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) //刘海屏
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Both window types used here are overlay types, and adding them needs the
        // draw-over-other-apps permission.
        windowManager.addView(overlayView, params);
    }

    private class AssistConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {//连接上另一个前台服务了， binder就是它
            // The binder is cast to AssistService.AssistBinder to reach the running AssistService
            // instance.
            Service assistService = ((AssistService.AssistBinder) service).getService();
            startForeground(notificationId, buildNotification());//开启它
            // Both services use the same id and the same cached notification.
            assistService.startForeground(notificationId, buildNotification());
            assistService.stopForeground(true);//另一个前台就关闭通知栏，但是还是活着的

            //切断和另一个前台的互相关系
            unbindService(assistConnection);
            // Clearing the field means a later startAssist creates a fresh connection.
            assistConnection = null;
        }


        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    }

    //增加一个番茄钟
    private void incrementTomatoCount() {
        //刷新每日番茄钟计数
        refreshDailyCount();
        // Read, add one, write back; for example, 3 becomes 4. An analytics event is then recorded
        // for each finished countdown.
        int current = PreferenceHelper.getInstance().getInt("TODAY_TOMATO_NUM", 0);
        current = current + 1;
        PreferenceHelper.getInstance().putInt("TODAY_TOMATO_NUM", current);
        //完成一个番茄钟汇报
        MobclickAgent.onEvent(this, "memo_get_tomato");
    }
}
