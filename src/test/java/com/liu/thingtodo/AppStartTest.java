/*
 * Runs the app under Robolectric with native graphics to check three start paths and the
 * process-level setup. The paths are the first launch through four guide pages, a later launch
 * through the timed splash, and tab switching on the main screen. snap drains the main looper and
 * renders the whole window at display size to a PNG. setUp drops the PreferenceHelper singleton
 * and calls QuadrantFragment.release before each test. The crash test checks that the default
 * handler logs the throwable, restarts MainActivityNew and kills the process.
 */
package com.liu.thingtodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.liu.memo.R;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.activity.MyApplication;
import com.liu.thingtodo.activity.StartActivity;
import com.liu.thingtodo.fragment.QuadrantFragment;
import com.liu.thingtodo.util.PreferenceHelper;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as README's start command runs it: each screen reached is written to
 * target/screens as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() {
        // The next getInstance then builds a helper on the current MyApplication.instance instead
        // of reusing the previous test's helper.
        PreferenceHelper.getInstance().release();
        QuadrantFragment.release();
    }

    static void snap(Activity activity, String name) throws Exception {
        // Runs pending main-thread work such as fragment transactions, so the drawing shows the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The decor view is measured and laid out by hand at full display size, so the bitmap gets
        // a real width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // try-with-resources closes the stream even if compress throws. PNG is lossless, so the
        // quality value has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstRunGuidesThenEntersTheApp() throws Exception {
        // setup() runs create, start, resume and visible. With fresh preferences, the guide pager
        // must be showing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = start.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        snap(start, "01_guide_first");

        // Jumps to the last page without animation, so no frames are needed before the snap.
        pager.setCurrentItem(3, false);
        snap(start, "02_guide_last");
        // Pages next to the current one stay attached, and ViewPager's children need not follow
        // page order, so the button is found by visibility.
        View gotoApp = visibleGotoApp(pager);
        gotoApp.performClick();

        // Entering the app must store false. A default of true here makes a missing key fail the
        // check.
        assertFalse(PreferenceHelper.getInstance().getBoolean("DISPLAY_START_INDICATE", true));
        // The shadow records the intent; no new activity is actually launched.
        assertEquals(MainActivityNew.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    private static View visibleGotoApp(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.goto_app_tv);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        throw new AssertionError("no enter button");
    }

    @Test
    public void laterRunShowsTheBoatThenTheMainScreen() throws Exception {
        PreferenceHelper.getInstance().putBoolean("DISPLAY_START_INDICATE", false);
        // Only frames the test asks for: the boat animates without end, and each frame would move
        // Robolectric's clock on past the 400 ms.
        ShadowChoreographer.setPaused(true);
        // false marks a launch that did not come from the desktop shortcut.
        Intent launch = new Intent().putExtra("KEY_IS_FROM_DESKTOP_NEW", false);
        // Only create is run, which is enough for the delayed start of MainActivityNew to be
        // scheduled.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).create().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.poetry_rl).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.vp).getVisibility());
        // At 350 ms MainActivityNew must not have started yet, and by 420 ms it must have, so the
        // delay lies between those two times. The snap in between must not move the clock.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        snap(start, "03_splash");
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowLooper.idleMainLooper(70, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Frames are unpaused before the main screen is built, so it draws and updates as usual.
        ShadowChoreographer.setPaused(false);
        // Set before MainActivityNew is built, so start-up takes the path where the privacy policy
        // was already shown.
        PreferenceHelper.getInstance().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        // Built from the intent StartActivity produced, so its extras reach the main screen as in
        // a real launch.
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class, main).setup().get();
        String[] names = {"04_quadrant", "05_calendar", "06_tomato", "07_statistics", "08_setting"};
        // Visits the five pages in TabType order and snaps each one.
        for (int i = 0; i < names.length; i++) {
            ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(i, false);
            snap(activity, names[i]);
        }
    }

    @Test
    public void mainScreenTabsFollowTapsAndSwipes() {
        PreferenceHelper.getInstance().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());
        int[] tabs = {R.id.four_quadrant_ll, R.id.calendar_ll, R.id.tomato_ll, R.id.statistics_ll, R.id.setting_ll};
        int[] texts = {R.id.four_quadrant_tv, R.id.calendar_tv, R.id.tomato_tv, R.id.statistics_tv, R.id.setting_tv};
        int blue = activity.getResources().getColor(R.color.color_046cea);
        // Tapping in this order means each step leaves a different tab from the one it enters.
        for (int order : new int[]{4, 1, 3, 2, 0}) {
            activity.findViewById(tabs[order]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(order, pager.getCurrentItem());
            for (int i = 0; i < texts.length; i++) {
                int color = ((TextView) activity.findViewById(texts[i])).getCurrentTextColor();
                // Comparing two booleans fails both when the tapped label is not blue and when any
                // other label is.
                assertEquals(i == order, color == blue);
            }
        }
        // A page change from code, standing in for a swipe, must move the highlight too, so the
        // colour follows the pager and not only the clicks.
        pager.setCurrentItem(3);
        assertEquals(blue, ((TextView) activity.findViewById(R.id.statistics_tv)).getCurrentTextColor());
        assertFalse(blue == ((TextView) activity.findViewById(R.id.four_quadrant_tv)).getCurrentTextColor());
    }

    @Test
    public void applicationStartsBeforeTheFirstScreenAndRestartsAfterACrash() {
        // MyApplication's start-up has run before any screen: the instance is set, night mode is
        // off, and UMConfigure reports it is initialised.
        assertTrue(MyApplication.instance != null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(UMConfigure.getInitStatus());

        RuntimeException crash = new RuntimeException();
        // Calls the installed handler directly instead of throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The first log entry under the MyApplication tag must carry this exact exception object.
        assertSame(crash, ShadowLog.getLogsForTag("MyApplication").get(0).throwable);
        Intent restart = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), restart.getComponent().getClassName());
        // ShadowProcess records the kill instead of ending the JVM, so the test can check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
