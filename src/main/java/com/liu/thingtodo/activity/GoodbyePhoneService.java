/*
 * Keeps a full-screen overlay window on top of other apps while a countdown runs, and stops itself
 * when the time runs out or the user types the matching key. onStartCommand calls startCountdown,
 * which adds the overlay once and posts message 0 to tickHandler. Each tick lowers
 * remainingSeconds, redraws the time text and reposts itself one second later. onCreate puts the
 * service in the foreground (directly, or through a short binding to AssistService) and holds a
 * partial wake lock; onDestroy releases the lock, drops pending ticks and removes the overlay.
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
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.liu.memo.R;
import com.umeng.analytics.MobclickAgent;

public class GoodbyePhoneService extends Service {
    /**
     * Written only by tickHandler: true after a tick that leaves time on the clock, and false when
     * the countdown reaches zero.
     */
    public static boolean running = false;
    /**
     * Read by startCountdown only when no countdown is active, so changing it does not alter a
     * countdown that is already running.
     */
    public static int defaultDurationSeconds = 60 * 60; //默认一个小时

    /**
     * Used as the foreground notification id by both this service and AssistService, so both refer
     * to the same notification.
     */
    private static final int processId = android.os.Process.myPid();

    /**
     * Acquired in onCreate without a timeout and held until onDestroy.
     */
    private PowerManager.WakeLock wakeLock = null;

    private RelativeLayout overlayView;
    private ImageView cancelIcon;
    private TextView leftTimeText;
    private EditText keyEditText;
    private RelativeLayout cancelLayout;
    private TextView submitText, cancelText, keyErrorText;

    /**
     * A value of zero or below means no countdown is active; -2 is set when a countdown finishes,
     * and startCountdown replaces any such value with the default duration.
     */
    private int remainingSeconds = -2;

    private AssistConnection assistConnection;
    Notification notification;
    /**
     * Builds the notification once and caches it, so the calls in bindAssistService and
     * AssistConnection share one instance. On Android O and later a notification needs an existing
     * channel, so the channel is created first. Tapping the notification opens MainActivityNew.
     */
    private Notification buildNotification() {
        if (notification != null) {
            return notification;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.liu.memo.channel.id", "channelName", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }

        Intent nfIntent = new Intent(this, MainActivityNew.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);

        // On Android O and later the builder takes the channel id, and it uses a different title
        // string than on older versions.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, "com.liu.memo.channel.id")
                .setContentTitle(getString(R.string.lock_phone_notify_title)) : new Notification.Builder(this).setContentTitle(getString(R.string.notify_title));

        notification = builder.setContentText(getString(R.string.notify_content))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .build();
        return notification;
    }

    /**
     * Clearing overlayView makes repeated calls do nothing and lets startCountdown add a fresh
     * overlay later.
     */
    private void removeOverlay() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null && overlayView!= null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * Inflates the lock layout, wires its controls and adds it as a full-screen system overlay
     * window, which needs the permission to draw over other apps.
     */
    private void addOverlay() {
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        overlayView = (RelativeLayout) inflater.inflate(R.layout.layout_goodbye_phone, null);

        cancelIcon = overlayView.findViewById(R.id.cancel_iv);
        leftTimeText = overlayView.findViewById(R.id.left_time_tv);
        keyEditText = overlayView.findViewById(R.id.cancel_et);
        cancelLayout = overlayView.findViewById(R.id.cancel_rl);
        submitText = overlayView.findViewById(R.id.cancel_submit_tv);
        cancelText = overlayView.findViewById(R.id.cancel_cancel_tv);
        keyErrorText = overlayView.findViewById(R.id.key_error_tv);

        // The lock icon opens the key entry panel with an empty field that has focus.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLayout.setVisibility(View.VISIBLE);
                keyEditText.setText("");
                keyEditText.requestFocus();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GoodbyePhoneService.this, "memo_lock_mid_unlock");
                String key = keyEditText.getText().toString().trim();
                // An empty entry, or one that differs from the trimmed key string resource, shows
                // the error. A match stops the service, and its onDestroy then removes the
                // overlay.
                if (TextUtils.isEmpty(key) || !key.equals(getString(R.string.input_key).trim())) {
                    showKeyError();
                } else {
                    stopSelf();
                }
            }
        });
        // Hiding the panel leaves the countdown and the overlay in place.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLayout.setVisibility(View.GONE);
            }
        });

        // Before Android O the overlay uses the phone window type; from O on, the application
        // overlay type is the one allowed for such windows.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // FLAG_NOT_FOCUSABLE is not set, so the window can take key focus and the key field can
        // receive typed text. FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows
        // behind it, although this window fills the screen.
        int flag = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = flag | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                flag,
                PixelFormat.TRANSLUCENT);
        // From Android P on, the layout may extend into the display cutout on the short edges, so
        // the overlay also covers that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(overlayView, layoutParams);
    }

    /**
     * Handles message 0 once a second. Example: with remainingSeconds at 2, one tick leaves 1,
     * redraws the text and reposts. The next tick reaches 0, resets the value to -2, clears
     * pending messages and stops the service. Removing messages before each repost keeps at most
     * one tick pending.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A value already at or below zero is not lowered further; it goes straight to the
                // finish branch.
                if (remainingSeconds > 0) {
                    --remainingSeconds;
                }
                if (remainingSeconds <= 0) {
                    remainingSeconds = -2;
                    running = false;
                    tickHandler.removeCallbacksAndMessages(null);
                    MobclickAgent.onEvent(GoodbyePhoneService.this, "memo_lock_timing_over");
                    stopSelf();
                } else {
                    running = true;
                    updateLeftTimeText();
                    tickHandler.removeCallbacksAndMessages(null);
                    tickHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Below Android 4.3 the service calls startForeground itself. From 4.3 on, the foreground
     * calls happen in AssistConnection once AssistService is bound, and a connection that is still
     * held is reused.
     */
    private void bindAssistService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(processId, buildNotification());
        } else {
            if (assistConnection == null) {
                assistConnection = new AssistConnection();
            }
            bindService(new Intent(this, AssistService.class), assistConnection, Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * Slides the error text in, and when that animation ends, fades the text out and hides it.
     * clearAnimation cancels any animation still running when the key is submitted again quickly.
     */
    private void showKeyError() {
        keyErrorText.setVisibility(View.VISIBLE);
        keyErrorText.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_from_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation dismissAnimation = AnimationUtils.loadAnimation(GoodbyePhoneService.this, R.anim.dismiss_to_alpha);
                dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        keyErrorText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                keyErrorText.clearAnimation();
                keyErrorText.startAnimation(dismissAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        keyErrorText.startAnimation(animation);
    }

    /**
     * A positive remainingSeconds is kept, so a second start command on the same instance
     * continues the current countdown on the overlay already shown.
     */
    private void startCountdown() {
        if (remainingSeconds <= 0) {
            remainingSeconds = defaultDurationSeconds;
        }

        // overlayView is null before the first start and after removeOverlay, so each start adds
        // at most one window.
        if (overlayView == null) {
            addOverlay();
        }

        // The text is drawn at once because the first tick arrives only one second later.
        updateLeftTimeText();
        tickHandler.removeCallbacksAndMessages(null);
        tickHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void updateLeftTimeText() {
        // Splits remainingSeconds into hours, minutes and seconds: 3725 gives 3725/3600 = 1,
        // (3725/60)%60 = 62%60 = 2 and 3725%60 = 5.
        leftTimeText.setText(getString(R.string.now_left, remainingSeconds / 3600, (remainingSeconds / 60) % 60, remainingSeconds % 60));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindAssistService();
        // The partial wake lock keeps the CPU running, so tickHandler messages are still delivered
        // while the screen is off.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, GoodbyePhoneService.class.getName());
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        // Pending ticks are dropped so no tick runs after destruction, and the overlay is taken
        // off the screen.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        stopForeground(true);
        tickHandler.removeCallbacksAndMessages(null);
        removeOverlay();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands reach the same instance while it lives, so the countdown continues.
        // START_STICKY asks the system to recreate the service after it is killed, and a recreated
        // instance counts down from defaultDurationSeconds because remainingSeconds starts at -2.
        startCountdown();
        return START_STICKY;
    }

    /**
     * When the app's task is removed, an alarm one second later on the elapsed-time clock sends a
     * start command to this service. ELAPSED_REALTIME does not wake a sleeping device, and
     * FLAG_ONE_SHOT lets the pending intent be used once.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), GoodbyePhoneService.class);
        restartServiceIntent.setPackage(getPackageName());

        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
    }

    /**
     * Once AssistService is bound, both services enter the foreground with the same id and
     * notification. AssistService then leaves the foreground with its notification removed, and
     * the binding is dropped.
     */
    private class AssistConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AssistService.AssistBinder binder = (AssistService.AssistBinder) service;
            Service assistService = binder.getService();

            startForeground(processId, buildNotification());
            assistService.startForeground(processId, buildNotification());

            assistService.stopForeground(true);

            // Clearing the field lets bindAssistService create a new connection next time.
            unbindService(assistConnection);
            assistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
