/*
 * Hosts the app's five main pages in a ViewPager under a bottom tab bar and keeps the tab
 * highlight, the pager position and currentTab in step. A tab tap calls the matching select method
 * and then moves the pager. A swipe reaches the same select methods through PageChangeListener,
 * and the early return in each select method turns the second call into a no-op. The activity also
 * gates first use behind the privacy dialog and forwards public calls to the quadrant and calendar
 * fragments by their list index. It counts its own destructions in preferences to decide when a
 * back press shows a share or rating prompt.
 */
package com.liu.thingtodo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.liu.common.view.PopupManager;
import com.liu.memo.R;
import com.liu.thingtodo.adapter.FragmentListAdapter;
import com.liu.thingtodo.fragment.CalendarFragment;
import com.liu.thingtodo.fragment.QuadrantFragment;
import com.liu.thingtodo.fragment.SettingFragment;
import com.liu.thingtodo.fragment.TabStatisticsFragment;
import com.liu.thingtodo.fragment.TomatoFragment;
import com.liu.thingtodo.fragment.UseGuideDialog;
import com.liu.thingtodo.model.TabType;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.AppStoreUtil;
import com.liu.thingtodo.util.PreferenceHelper;
import com.liu.thingtodo.util.ShareUtil;
import com.liu.thingtodo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivityNew extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private LinearLayout quadrantLayout, calendarLayout, settingLayout, tomatoLayout, statisticsLayout;
    private ImageView quadrantIcon, calendarIcon, settingIcon, tomatoIcon, statisticsIcon;
    private TextView quadrantText, calendarText, settingText, tomatoText, statisticsText;

    /**
     * Indexed by TabType.index and filled once in setupFragments.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Starts at FOUR_QUADRANT, so selectQuadrant does nothing until another tab has been chosen,
     * and no code in this class marks the quadrant tab as checked at start-up.
     */
    private TabType currentTab = TabType.FOUR_QUADRANT;

    /**
     * Paints all five tabs with the unchecked icon and grey text; each select method calls this
     * before it checks its own tab.
     */
    private void resetTabs() {
        quadrantIcon.setImageResource(R.drawable.ic_four_quadrant_unchecked);
        quadrantText.setTextColor(getResources().getColor(R.color.color_373737));
        calendarIcon.setImageResource(R.drawable.ic_cadendar_unchecked);
        calendarText.setTextColor(getResources().getColor(R.color.color_373737));
        statisticsIcon.setImageResource(R.drawable.ic_statistics_unchecked);
        statisticsText.setTextColor(getResources().getColor(R.color.color_373737));
        tomatoIcon.setImageResource(R.drawable.ic_phone_bye_unchecked);
        tomatoText.setTextColor(getResources().getColor(R.color.color_373737));
        settingIcon.setImageResource(R.drawable.ic_setting_unchecked);
        settingText.setTextColor(getResources().getColor(R.color.color_373737));
    }

    /**
     * Unlike the quadrant, setting and tomato tabs, calendar and statistics also refresh their
     * fragment each time they become the current tab.
     */
    private void selectCalendar() {
        if (currentTab == TabType.CALEDDAR) {
            return;
        }
        currentTab = TabType.CALEDDAR;
        resetTabs();
        calendarIcon.setImageResource(R.drawable.ic_cadendar_checked);
        calendarText.setTextColor(getResources().getColor(R.color.color_046cea));
        ((CalendarFragment)(fragments.get(TabType.CALEDDAR.index))).refresh();
    }

    private void selectQuadrant() {
        if (currentTab == TabType.FOUR_QUADRANT) {
            return;
        }
        currentTab = TabType.FOUR_QUADRANT;
        resetTabs();
        quadrantIcon.setImageResource(R.drawable.ic_four_quadrant_checked);
        quadrantText.setTextColor(getResources().getColor(R.color.color_046cea));
    }

    private void selectSetting() {
        if (currentTab == TabType.SETTING) {
            return;
        }
        currentTab = TabType.SETTING;
        resetTabs();
        settingIcon.setImageResource(R.drawable.ic_setting_checked);
        settingText.setTextColor(getResources().getColor(R.color.color_046cea));
    }

    /**
     * Refreshing here means the statistics fragment is reloaded whether its tab is reached by a
     * tap or a swipe, but not when it is already current.
     */
    private void selectStatistics() {
        if (currentTab == TabType.STATISTICS) {
            return;
        }
        currentTab = TabType.STATISTICS;
        resetTabs();
        statisticsIcon.setImageResource(R.drawable.ic_statistics_checked);
        statisticsText.setTextColor(getResources().getColor(R.color.color_046cea));
        ((TabStatisticsFragment)(fragments.get(TabType.STATISTICS.index))).refreshFragments();
    }

    private void selectTomato() {
        if (currentTab == TabType.TOMATO) {
            return;
        }
        currentTab = TabType.TOMATO;
        resetTabs();
        tomatoIcon.setImageResource(R.drawable.ic_phone_bye_checked);
        tomatoText.setTextColor(getResources().getColor(R.color.color_046cea));
    }

    /**
     * Request code 11 makes onActivityResult show the privacy dialog again when the policy page
     * closes.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivityForResult(intent, 11);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.vp);

        quadrantLayout = findViewById(R.id.four_quadrant_ll);
        quadrantIcon = findViewById(R.id.four_quadrant_iv);
        quadrantText = findViewById(R.id.four_quadrant_tv);

        calendarLayout = findViewById(R.id.calendar_ll);
        calendarIcon = findViewById(R.id.calendar_iv);
        calendarText = findViewById(R.id.calendar_tv);

        settingLayout = findViewById(R.id.setting_ll);
        settingIcon = findViewById(R.id.setting_iv);
        settingText = findViewById(R.id.setting_tv);

        statisticsLayout = findViewById(R.id.statistics_ll);
        statisticsIcon = findViewById(R.id.statistics_iv);
        statisticsText = findViewById(R.id.statistics_tv);

        tomatoLayout = findViewById(R.id.tomato_ll);
        tomatoIcon = findViewById(R.id.tomato_iv);
        tomatoText = findViewById(R.id.tomato_tv);
    }

    /**
     * PageChangeListener keeps currentTab and the highlight in step when the user swipes instead
     * of tapping.
     */
    private void setListeners() {
        quadrantLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        tomatoLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        statisticsLayout.setOnClickListener(this);
    }

    private void setupStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            //取消透明状态栏，使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_bg));
        }
        // On Android M and later the light status bar flag draws the status bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The add order fixes page positions. Each TabType.index used in the casts in this class must
     * match it.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        fragments.add(QuadrantFragment.newInstance());
        fragments.add(CalendarFragment.newInstance());
        fragments.add(TomatoFragment.newInstance());
        fragments.add(TabStatisticsFragment.newInstance());
        fragments.add(SettingFragment.newInstance());
        // The pager keeps pages within three positions of the current one. With five pages, only
        // the page at the far end can be dropped, and only when the current page is at either end.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        // On later launches this returns at once because the agreement flag is already stored.
        showPrivacyDialog();
    }

    /**
     * Rating stores its flag before opening the store, so onBackPressed stops offering this
     * prompt. The quit button only finishes this activity.
     */
    private void showPraiseDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.praise_dialog_txt))
                .setPositiveButton(getString(R.string.go_praise),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PreferenceHelper.getInstance().putBoolean("IS_PRAISED_IN_APP_STORE", true);
                                AppStoreUtil.openAppStore(MainActivityNew.this);
                            }
                        })
                .setNeutralButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.quit_app),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so it closes only through one of
     * its three buttons. Reading the policy stores nothing, so the dialog returns through
     * onActivityResult until the user agrees or declines.
     */
    private void showPrivacyDialog() {
        if (PreferenceHelper.getInstance().getBoolean("HAVE_SHOWED_PRIVATE_POLICY", false)) {
            return;
        }

        AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.conceal_policy_read_first)
                .setMessage(R.string.conceal_policy_detail)
                .setPositiveButton(R.string.conceal_policy_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPrivacyPolicy();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored only on agreement; declining finishes the activity,
                        // so the next launch asks again.
                        PreferenceHelper.getInstance().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
                        showUseGuide();
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.policy_not_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ToastUtil.show(getString(R.string.only_agree_use));
                        finish();
                    }
                }).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Built like showPraiseDialog: sharing stores its flag first, so onBackPressed stops offering
     * this prompt.
     */
    private void showShareDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.share_dialog_txt))
                .setPositiveButton(getString(R.string.share_friend_circle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PreferenceHelper.getInstance().putBoolean("IS_SHARED_TO_FRIEND_CIRCLE", true);
                                ShareUtil.shareToFriendCircle(MainActivityNew.this);
                            }
                        })
                .setNeutralButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.quit_app),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
    }

    private void showUseGuide() {
        // The guide shows unless the stored setting is turned off; with no stored value it
        // defaults to showing.
        if (PreferenceHelper.getInstance().getBoolean("USE_GUIDE_AUTO_SHOW", true)) {
            UseGuideDialog dlg = UseGuideDialog.newInstance();
            dlg.show(getSupportFragmentManager(), "UseGuideDialogFragment");
        }
    }

    /**
     * These public methods cast the list entry at the tab's index, so they need setupFragments to
     * have run and each index to match the add order.
     */
    public void addQuadrantItem(TodoItem item) {
        ((QuadrantFragment)(fragments.get(TabType.FOUR_QUADRANT.index))).addItem(item);
    }

    public void searchQuadrant(String keyword) {
        ((QuadrantFragment)(fragments.get(TabType.FOUR_QUADRANT.index))).search(keyword);
    }

    public void refreshCalendar() {
        ((CalendarFragment)(fragments.get(TabType.CALEDDAR.index))).refresh();
    }

    public void updateQuadrantItem(TodoItem item) {
        ((QuadrantFragment)(fragments.get(TabType.FOUR_QUADRANT.index))).updateItem(item);
    }

    public void refreshQuadrant() {
        ((QuadrantFragment)(fragments.get(TabType.FOUR_QUADRANT.index))).refresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews looks up the views, and bindViews must run
        // before setupFragments and setListeners use them.
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_main_new);
        bindViews();
        setupFragments();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check comes before the result-code test, so the privacy dialog returns however the
        // policy page was closed.
        if (requestCode == 11) {
            showPrivacyDialog();
        }
        // Every other request acts only on RESULT_OK; code 0 reloads both the quadrant and
        // calendar pages.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            ((QuadrantFragment) (fragments.get(TabType.FOUR_QUADRANT.index))).reload();
            ((CalendarFragment) (fragments.get(TabType.CALEDDAR.index))).reload();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the new page position to its tab; a position that matches no TabType index
            // leaves the highlight unchanged. hideAll on the popup manager runs after every page
            // change.
            if (position == TabType.FOUR_QUADRANT.index) {
                selectQuadrant();
            } else if (position == TabType.CALEDDAR.index) {
                selectCalendar();
            } else if (position == TabType.SETTING.index) {
                selectSetting();
            } else if (position == TabType.TOMATO.index) {
                selectTomato();
            } else if (position == TabType.STATISTICS.index) {
                selectStatistics();
            }
            PopupManager.getInstance().hideAll();
        }

    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero means there has
     * been none yet.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Two back presses within 2000 ms leave the activity. Counts of 15, 45, 75 (multiples of
        // 15 that are odd) offer sharing, and 30, 60, 90 (multiples of 15 that are even) offer
        // rating, each until its flag is stored. A prompt returns without updating
        // lastBackPressTime, so while the count and the flag stay the same, every back press shows
        // the prompt again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            int mainDestroyTimes = PreferenceHelper.getInstance().getInt("MAIN_DESTROY_TIMES", 0);
            boolean shared = PreferenceHelper.getInstance().getBoolean("IS_SHARED_TO_FRIEND_CIRCLE", false);
            if (mainDestroyTimes > 0 && mainDestroyTimes % 15 == 0 && mainDestroyTimes % 2 == 1 && !shared) {
                showShareDialog();
                return;
            }

            boolean praised = PreferenceHelper.getInstance().getBoolean("IS_PRAISED_IN_APP_STORE", false);
            if (mainDestroyTimes > 0 && mainDestroyTimes % 15 == 0 && mainDestroyTimes % 2 == 0 && !praised) {
                showPraiseDialog();
                return;
            }

            ToastUtil.show(getString(R.string.double_click));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // For a known tab, the select method updates currentTab first, then setCurrentItem moves
        // the pager, and the resulting onPageSelected call hits the early return. Unknown ids
        // return before the pager moves.
        switch (view.getId()) {
            case R.id.four_quadrant_ll:
                selectQuadrant();
                break;
            case R.id.calendar_ll:
                selectCalendar();
                break;
            case R.id.setting_ll:
                selectSetting();
                break;
            case R.id.tomato_ll:
                selectTomato();
                break;
            case R.id.statistics_ll:
                selectStatistics();
                break;
            default:
                return;
        }
        viewPager.setCurrentItem(currentTab.index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupManager.getInstance().hideAll();
        PopupManager.getInstance().release();
        // Counts each destruction of this activity for onBackPressed; the count is written before
        // PreferenceHelper.release is called.
        PreferenceHelper.getInstance().putInt("MAIN_DESTROY_TIMES", PreferenceHelper.getInstance().getInt("MAIN_DESTROY_TIMES", 0) + 1);
        PreferenceHelper.getInstance().release();
        // QuadrantFragment.release runs on a background thread after a 300 ms pause; a failure in
        // either step is printed and not rethrown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    QuadrantFragment.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
        .start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false)) {
            ((QuadrantFragment)fragments.get(TabType.FOUR_QUADRANT.index)).openNewItem(true);
        }
        if (getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_EDIT", false)) {
            ((QuadrantFragment)fragments.get(TabType.FOUR_QUADRANT.index)).editItem((TodoItem) getIntent().getSerializableExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session is paused and resumed along with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
