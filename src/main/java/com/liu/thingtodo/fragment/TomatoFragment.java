/*
 * Runs a pomodoro timer and a phone-lock screen from one page, while the timing itself happens in
 * TomatoService and GoodbyePhoneService. The buttons send TomatoService an intent whose KEY_ACTION
 * extra is ACTION_START, ACTION_PAUSE or ACTION_RESET. The service's static isRunning flag and
 * formatRemaining() let a rebuilt page show the right state at once. Ticks come back as
 * ACTION_TOMATO_METHOD broadcasts, which are received only between initData and onDestroyView. The
 * day's count is read from PreferenceHelper and counts only if its stored date is today.
 */
package com.liu.thingtodo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.liu.memo.R;
import com.liu.thingtodo.activity.GoodbyePhoneService;
import com.liu.thingtodo.activity.TomatoService;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.util.CalendarUtils;
import com.liu.thingtodo.util.PreferenceHelper;

/**
 * 番茄钟与锁机页：开始/暂停、重置番茄钟，显示今日番茄数；输入分钟数锁机。
 */
public class TomatoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These are set in bindViews, and every other method assumes they are set, so bindViews must
     * run before setListeners, initData and any broadcast.
     */
    private TextView timeText, startText, resetText, todayNumText, lockText;
    private EditText minutesEdit;

    //接收 TomatoService 的计时广播
    private BroadcastReceiver tomatoReceiver = new BroadcastReceiver() {
        // Each broadcast carries the remaining time already formatted in KEY_TIME. When
        // KEY_DO_WHICH is DO_TIMING_OVER the session has ended, so the button goes back to start
        // and the count is read again, since it may have gone up.
        @Override
        public void onReceive(Context context, Intent intent) {
            timeText.setText(intent.getStringExtra("KEY_TIME"));
            if ("DO_TIMING_OVER".equals(intent.getStringExtra("KEY_DO_WHICH"))) {
                startText.setText(R.string.tomato_start);
                showTodayNum();
            }
        }
    };

    public static TomatoFragment newInstance() {
        return new TomatoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tomato;
    }

    @Override
    public void bindViews(View view) {
        timeText = view.findViewById(R.id.tomato_time_tv);
        startText = view.findViewById(R.id.tomato_start_btn);
        resetText = view.findViewById(R.id.tomato_reset_btn);
        todayNumText = view.findViewById(R.id.today_tomato_num_tv);
        minutesEdit = view.findViewById(R.id.lock_minutes_et);
        lockText = view.findViewById(R.id.lock_btn);
    }

    @Override
    public void setListeners() {
        startText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        lockText.setOnClickListener(this);
    }

    /**
     * Reads the service's static state instead of waiting for a broadcast, so a page recreated
     * mid-session shows the current time and the pause label straight away. The receiver
     * registered here is paired with the unregister in onDestroyView.
     */
    @Override
    public void initData() {
        timeText.setText(TomatoService.formatRemaining());
        startText.setText(TomatoService.isRunning ? R.string.tomato_pause : R.string.tomato_start);
        showTodayNum();
        getActivity().registerReceiver(tomatoReceiver, new IntentFilter("ACTION_TOMATO_METHOD"));
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no broadcast reaches views that are being torn down.
        // The receiver must have been registered in initData, or unregisterReceiver throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(tomatoReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tomato_start_btn:
                Intent intent = new Intent(getActivity(), TomatoService.class);
                // The label flips at once, before the service acts, so it follows isRunning as
                // read at this moment. Pausing needs no overlay permission.
                if (TomatoService.isRunning) {
                    intent.putExtra("KEY_ACTION", "ACTION_PAUSE");
                    startText.setText(R.string.tomato_start);
                } else {
                    // Starting needs the overlay permission. Without it, canDrawOverlays has
                    // already opened the settings page, and nothing is started or relabelled.
                    if (!canDrawOverlays()) {
                        return;
                    }
                    intent.putExtra("KEY_ACTION", "ACTION_START");
                    startText.setText(R.string.tomato_pause);
                }
                getActivity().startService(intent);
                break;
            case R.id.tomato_reset_btn:
                Intent resetIntent = new Intent(getActivity(), TomatoService.class);
                resetIntent.putExtra("KEY_ACTION", "ACTION_RESET");
                getActivity().startService(resetIntent);
                startText.setText(R.string.tomato_start);
                // The display is reset locally instead of waiting for a broadcast from the
                // service.
                timeText.setText("25:00");
                break;
            case R.id.lock_btn:
                if (!canDrawOverlays()) {
                    return;
                }
                //输入正整数分钟才改锁机时长，否则保持默认
                try {
                    // An empty or non-numeric field throws NumberFormatException, and zero or a
                    // negative number is ignored. So "15" sets 900 seconds, while "0" or "abc"
                    // leaves the previous duration. The value sits in a static field, so it stays
                    // for later starts in the same process.
                    int minutes = Integer.parseInt(minutesEdit.getText().toString().trim());
                    if (minutes > 0) {
                        GoodbyePhoneService.defaultDurationSeconds = minutes * 60;
                    }
                } catch (NumberFormatException e) {
                    //不是数字，保持默认
                }
                // The service is started only after the duration is set, so it reads the new
                // value.
                getActivity().startService(new Intent(getActivity(), GoodbyePhoneService.class));
                break;
        }
    }

    //今日番茄数，不是今天的记录算 0
    private void showTodayNum() {
        int num = 0;
        // The date is a yyyy-MM-dd string. An unset key reads as "", which never equals today, so
        // a fresh install shows 0. A count stored yesterday also shows 0, but it is not cleared.
        if (CalendarUtils.today().equals(PreferenceHelper.getInstance().getString("TODAY_CALENDAR"))) {
            num = PreferenceHelper.getInstance().getInt("TODAY_TOMATO_NUM", 0);
        }
        todayNumText.setText(getString(R.string.today_tomato_num, num));
    }

    //6.0 起浮窗需要权限，没有则去设置页打开
    private boolean canDrawOverlays() {
        // Below API 23 the permission is granted at install, so the check is skipped. The settings
        // page opens for this app's package, and false tells callers to stop, so the user has to
        // tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())));
            return false;
        }
        return true;
    }
}
