/*
 * Runs the launch screen and always ends by handing off to the main screen. On create it fixes the
 * status bar, binds views and picks one of three paths from saved preferences: a four-page guide
 * pager, a quadrant-drawing intro animation, or a looping boat animation that may show an ad. The
 * intro and boat paths end by sending message 0 to the shared handler. That message starts
 * MainActivityNew, forwards the desktop-shortcut extras and finishes this activity. The adClicked
 * and paused flags link the ad callbacks, the handler and the lifecycle, so that a user who
 * returns from a clicked ad is still sent onward.
 */
package com.liu.thingtodo.activity;

import app.common.ad.ui.AdFragment;
import lib.common.sdk.manager.AdManager;
import app.common.base.util.DateUtils;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.liu.memo.R;
import com.liu.thingtodo.adapter.FragmentListAdapter;
import com.liu.thingtodo.fragment.IndicateFragment;
import com.liu.thingtodo.util.PreferenceHelper;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Every view field is filled by bindViews, so none of them may be used before onCreate has set
     * the content view and called it.
     */
    private View verticalLineView, horizontalLineView;
    private TextView sloganTextView, urNotImTextView, imUrTextView,imNotUrTextView, notImNotUrTextView;
    private ImageView appIconView;
    private RelativeLayout poetryLayout;
    private ImageView boatImageView;
    private FrameLayout adLayout;

    private ViewPager viewPager;

    //adClicked为true表示广告被点开了，paused为true表示Activity不在前台，广告关闭之后需要判断广告被点开了才能跳页面
    private boolean adClicked = false, paused = true;

    /**
     * These are loaded only on the intro-animation path of setupPages, and showAppIcon runs them.
     * Message 1 therefore has to be sent only after they are loaded, or startAnimation gets null.
     */
    Animation iconAnimation, sloganAnimation;

    /**
     * Only created on the guide path; on the other paths it stays null.
     */
    private ArrayList<Fragment> fragments;

    /**
     * 准备跳转首页
     * @param delay  延迟跳转的时间，为广告的显示提供时间
     */
    private void scheduleJump(long delay) {
        // arg1 = 1 tells the handler that this is a timed jump, so it clears and hides the boat
        // before it launches the main screen.
        Message msg = handler.obtainMessage(0);
        msg.arg1 = 1;
        // Clearing every pending message first leaves exactly one jump queued. A later call, such
        // as onResume after an ad click, replaces an earlier delayed jump or a pending message 2
        // instead of adding a second launch.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 在满足广告显示的情况下显示广告或者准备跳转页面
     */
    private void checkShowAd() {
        // An ad is shown only when the saved count is above 10 (11 or more), the show flag is on
        // (it defaults to true) and no ad was clicked today. For example, a count of 10 skips the
        // ad and jumps after 400 ms.
        int times = PreferenceHelper.getInstance().getInt("TEXT_ADD_TIMES", 0);
        boolean shouldShow = PreferenceHelper.getInstance().getBoolean("DIGIT_CODE_SHOW_AD", true);
        String lastClickAdDate = PreferenceHelper.getInstance().getString("LAST_AD_CLICK_DATE");
        if (times>10
                && shouldShow
                && !lastClickAdDate.equals(DateUtils.today())) {
            showAd();
        }else {
            scheduleJump(400);
        }
    }

    private void showAd() {

        // The container made visible here is the same ad_fl view that the fragment is added into
        // below.
        adLayout.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AdFragment ad = new AdFragment();
        ad.setAdListener(new AdFragment.AdListener() {
            @Override
            public void onAdEvent(int signal) {
                // The signal values follow the log tags. Present also slides in the sketch panel;
                // no-ad and app-store-hide only schedule a delayed jump; loaded, tick and exposure
                // only log.
                switch (signal) {
                    case 7:
                        Log.e("start", "ON_AD_LOADED");
                        break;
                    case 1:
                        Log.e("start", "ON_AD_PRESENT");
                        showBeautyAd();
                        break;
                    case 2:
                        Log.e("start", "ON_AD_CLICKED");
                        // Saving today's date makes checkShowAd skip ads for the rest of the day.
                        // adClicked lets onResume jump as soon as the user comes back.
                        PreferenceHelper.getInstance().putString("LAST_AD_CLICK_DATE", DateUtils.today());
                        adClicked = true;
                        break;
                    case 3:
                        Log.e("start", "ON_AD_TICK");
                        break;
                    case 6:
                        Log.e("start", "ON_AD_EXPOSURE");
                        break;
                    case 5:
                        Log.e("start", "ON_NO_AD");
                        scheduleJump(1500);
                        break;
                    case 4:
                        Log.e("start", "ON_AD_DISMISSED");
                        // After a click the jump is handed to message 2 after 800 ms, and that
                        // message jumps only if the activity is in the foreground. If it is still
                        // in the background, onResume performs the jump on return.
                        if (adClicked) handler.sendEmptyMessageDelayed(2, 800);
                        else scheduleJump(0);
                        break;
                    case 0:
                        Log.e("start", "HIDE_AD_FOR_APP_STORE");
                        // Waits 2000 ms, longer than the 1500 ms used when no ad is available.
                        scheduleJump(2000);
                        break;

                }
            }
        });
        ft.add(R.id.ad_fl, ad);
        ft.commit();

    }

    /**
     * 开始飞行艇播放动画
     */
    private void startBoatAnimation() {
        // Two frames of 600 ms each loop without end, a 1200 ms cycle. At the same time the view
        // slides with the boat_translate animation, whose duration is forced to 7000 ms.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.boat_one), 600);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.boat_two), 600);
        boatImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        // Any earlier view animation is dropped first so the translation always starts fresh.
        boatImageView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.boat_translate);
        animation.setDuration(7000);
        boatImageView.startAnimation(animation);
    }

    private void setupStatusBar() {
        Window window = this.getWindow();
        // The translucent status flag is cleared, so on 21+ the window can draw its own bar
        // background in the fixed colour. On 23+ the light-status-bar flag asks for dark icons on
        // that bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_dae2e9));
        }
        if(Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    //判断是否显示引导页
    private void setupPages() {

        // This defaults to true, so the guide shows when the flag was never saved. Only the fourth
        // page passes true and has an empty counter label.
        boolean displayStartIndicate = PreferenceHelper.getInstance().getBoolean("DISPLAY_START_INDICATE", true);
        if (displayStartIndicate) {
            viewPager.setVisibility(View.VISIBLE);
            poetryLayout.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            fragments.add(IndicateFragment.newInstance(R.drawable.indicate_one,
                    R.string.indicate_one_text, "(1/4)", false));
            fragments.add(IndicateFragment.newInstance(R.drawable.indicate_two,
                    R.string.indicate_two_text, "(2/4)", false));
            fragments.add(IndicateFragment.newInstance(R.drawable.indicate_three,
                    R.string.indicate_three_text, "(3/4)", false));
            fragments.add(IndicateFragment.newInstance(R.drawable.indicate_four,
                    R.string.indicate_four_text, "", true));
            // A limit of 3 on each side of the current page keeps all four guide fragments alive
            // while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        }else if (PreferenceHelper.getInstance().getBoolean("DISPLAY_START_ANIM", false)) {
            // 启动动画：画出四象限的十字和标签，画完后发消息1显示图标，代替飞行艇和广告
            poetryLayout.setVisibility(View.GONE);
            View[] views = {verticalLineView, horizontalLineView, imUrTextView, imNotUrTextView, urNotImTextView, notImNotUrTextView};
            int[] anims = {R.anim.start_vertical_line, R.anim.start_horizontal_line, R.anim.start_ur_and_im, R.anim.start_im_tv, R.anim.start_ur_tv, R.anim.start_common_tv};
            // After the loop this holds the last animation loaded (the common-label one). Only its
            // start offset plus duration sets the delay before message 1 shows the icon.
            Animation animation = null;
            for (int i = 0; i < views.length; i++) {
                views[i].setVisibility(View.VISIBLE);
                views[i].startAnimation(animation = AnimationUtils.loadAnimation(this, anims[i]));
            }
            iconAnimation = AnimationUtils.loadAnimation(this, R.anim.start_app_ic);
            sloganAnimation = AnimationUtils.loadAnimation(this, R.anim.start_slogan);
            handler.sendEmptyMessageDelayed(1, animation.getStartOffset() + animation.getDuration());
        }else {
            viewPager.setVisibility(View.GONE);
            poetryLayout.setVisibility(View.VISIBLE);
            startBoatAnimation();
            checkShowAd();
        }

    }

    /**
     * 随机显示一张素描图像和配套文字
     */
    private void showBeautyAd() {
        ImageView imageView = findViewById(R.id.beauty_iv);
        TextView upTv  = findViewById(R.id.beauty_one_tv);
        TextView downTv = findViewById(R.id.beauty_two_tv);
        // Tapping this label opens AdGoneActivity from the sketch panel.
        findViewById(R.id.ad_gone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdGoneActivity.start(StartActivity.this);
            }
        });
        // The draw is split into four equal bands for the picture. For example, 0.6 falls under
        // 0.75 and picks beauty_three_small. A second draw picks one of three text pairs at 0.33
        // and 0.66.
        double value = Math.random();
        imageView.setImageResource(value<0.25 ? R.drawable.beauty_one_small : value<0.5 ? R.drawable.beauty_two_small : value<0.75 ? R.drawable.beauty_three_small : R.drawable.beauty_four_small);
        value = Math.random();
        if (value<0.33) {
            upTv.setText(getString(R.string.ad_one_up));
            downTv.setText(getString(R.string.ad_one_dowm));
        }else if (value<0.66) {
            upTv.setText(getString(R.string.ad_two_up));
            downTv.setText(getString(R.string.ad_two_dowm));
        }else {
            upTv.setText(getString(R.string.ad_three_up));
            downTv.setText(getString(R.string.ad_three_dowm));
        }

        View beautyLayout = findViewById(R.id.layout_beauty_for_ad);
        beautyLayout.setVisibility(View.VISIBLE);
        // The panel is made visible before the slide-in animation starts, so the animation has
        // something to show.
        beautyLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_from_right));
    }

    /**
     *  用动画显示app的图标和slogan
     */
    private void showAppIcon() {
        appIconView.setVisibility(View.VISIBLE);
        sloganTextView.setVisibility(View.VISIBLE);
        appIconView.startAnimation(iconAnimation);
        sloganTextView.startAnimation(sloganAnimation);
        // The what-0 message sent here has arg1 0, so the handler launches the main screen without
        // touching the boat, which this path never animates.
        handler.sendEmptyMessageDelayed(0, 1600);//用于等动画完成
    }


    /**
     * Must run after setContentView, because findViewById searches the layout set there.
     */
    public void bindViews() {
        verticalLineView = findViewById(R.id.vertical_line_view);
        horizontalLineView = findViewById(R.id.horizontal_line_view);
        imUrTextView = findViewById(R.id.im_ur_tv);
        urNotImTextView = findViewById(R.id.ur_not_im_tv);
        imNotUrTextView = findViewById(R.id.im_not_ur_tv);
        notImNotUrTextView = findViewById(R.id.not_im_not_ur_tv);
        appIconView = findViewById(R.id.app_ic_iv);
        sloganTextView = findViewById(R.id.app_slogan_tv);
        viewPager = findViewById(R.id.vp);
        poetryLayout = findViewById(R.id.poetry_rl);
        boatImageView = findViewById(R.id.boat_iv);
        adLayout = findViewById(R.id.ad_fl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_start);
        bindViews();
        setupPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a delayed jump or icon message from firing into a
        // destroyed activity. The ad manager is released as well.
        handler.removeCallbacksAndMessages(null);
        AdManager.getInstance().release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 0：跳转首页，1：显示图标，2：点击广告返回后若在前台则跳转首页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are described in the comment above the field: 0 jumps, 1 shows the
            // icon, 2 jumps after an ad only when in the foreground.
            switch (msg.what) {
                case 0:
                    // Only scheduleJump sets arg1 to 1; the message from showAppIcon leaves it at
                    // 0.
                    boolean isTime = msg.arg1 == 1;
                    if (isTime) {
                        boatImageView.clearAnimation();
                        boatImageView.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(StartActivity.this, MainActivityNew.class);
                    //从桌面快捷方式进入
                    intent.putExtra("KEY_IS_FROM_DESKTOP_NEW", getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
                    // Each shortcut flag is copied with a default of false. The edit item is
                    // passed as-is and is null when the launching intent lacks it.
                    intent.putExtra("KEY_IS_FROM_DESKTOP_CHOOSE", getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_CHOOSE",false));
                    intent.putExtra("KEY_IS_FROM_DESKTOP_EDIT", getIntent().getBooleanExtra("KEY_IS_FROM_DESKTOP_EDIT", false));
                    intent.putExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM", getIntent().getSerializableExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM"));
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back on the main
                    // screen does not return here.
                    finish();
                    break;
                case 1:
                    showAppIcon();
                    break;
                case 2:
                    // paused is read here to decide whether the jump can happen now or must wait
                    // for onResume.
                    if (!paused) {
                        scheduleJump(0);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as in the background, so a pending message 2 will not jump.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        Log.e("start", "onResume");
        // On return from a clicked ad this jumps at once. scheduleJump also clears any pending
        // message 2, so only one launch happens.
        if (adClicked) {
            scheduleJump(0);
        }
    }

}
