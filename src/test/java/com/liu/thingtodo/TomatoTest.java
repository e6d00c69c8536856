/*
 * Robolectric tests for the tomato timer and the phone-lock countdown, both started from
 * MainActivityNew. A button click only records the service intent it sends, which carries a
 * KEY_ACTION extra for TomatoService. Each test hands that intent to a ServiceController itself,
 * then advances the paused main looper clock so the services' per-second ticks run. It then reads
 * the activity's labels and the overlay windows the services add. Static fields of both services
 * and the PreferenceHelper singleton outlive one test, so setUp puts them back each time. The last
 * test turns off the overlay permission and expects the settings screen instead of any service.
 */
package com.liu.thingtodo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.liu.memo.R;
import com.liu.thingtodo.activity.AssistService;
import com.liu.thingtodo.activity.GoodbyePhoneService;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.activity.TomatoService;
import com.liu.thingtodo.util.MusicPlayer;
import com.liu.thingtodo.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TomatoTest {
    private Application app;
    private MainActivityNew activity;

    @Before
    public void setUp() {
        PreferenceHelper.getInstance().release();
        PreferenceHelper.getInstance().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        // Static state on the service class is reset so a countdown from an earlier test does not
        // carry over.
        TomatoService.isRunning = false;
        TomatoService.remainingSeconds = -2;
        // The second test expects this value to stay when the typed minutes are rejected.
        GoodbyePhoneService.defaultDurationSeconds = 3600;
        // With overlay permission granted the buttons go on to start services; the last test sets
        // it to false.
        ShadowSettings.setCanDrawOverlays(true);
        // Every data source reports a 1000 ms duration and no preparation delay, so MusicPlayer
        // can prepare and play under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        // Robolectric connects bindService only for a component registered here, so binding to
        // AssistService returns the binder of a separately created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class),
                Robolectric.buildService(AssistService.class).create().get().onBind(null));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clearing first makes the return value the one intent this click started, or null when it
     * started none, as the last test expects.
     */
    private Intent click(int id) {
        shadowOf(app).clearStartedServices();
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Moves the main looper clock forward and runs every delayed post that falls due, so N seconds
     * give N timer ticks.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    // a view of a window the services added over other apps, or null
    private <T extends View> T overlay(int id) {
        // Searches every root view added through the window manager and returns the first view
        // with the id.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(id) != null) return v.findViewById(id);
        }
        return null;
    }

    /**
     * Reads MusicPlayer's private mediaPlayer field by reflection; the first test expects it to be
     * null once the alarm is dismissed.
     */
    private static MediaPlayer music() throws Exception {
        Field f = MusicPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(MusicPlayer.getInstance());
    }

    @Test
    public void tomatoStartPauseResetAndTimeOver() throws Exception {
        // The stored date is not today, so the stored count of 5 is expected to be dropped and the
        // label shows 0, not 5.
        PreferenceHelper.getInstance().putString("TODAY_CALENDAR", "2000-01-01");
        PreferenceHelper.getInstance().putInt("TODAY_TOMATO_NUM", 5);
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        assertEquals("25:00", text(R.id.tomato_time_tv));
        assertEquals(activity.getString(R.string.today_tomato_num, 0), text(R.id.today_tomato_num_tv));

        Intent start = click(R.id.tomato_start_btn);
        assertEquals(TomatoService.class.getName(), start.getComponent().getClassName());
        assertEquals("ACTION_START", start.getStringExtra("KEY_ACTION"));
        assertEquals(activity.getString(R.string.tomato_pause), text(R.id.tomato_start_btn));
        // The click did not run the service; the controller delivers the start intent with start
        // id 1, and later commands use ids 2, 3 and 4.
        ServiceController<TomatoService> service = Robolectric.buildService(TomatoService.class, start).create().startCommand(0, 1);
        idle(1);
        // One second of ticks takes 25:00 to 24:59, which shows the service's updates reach the
        // activity.
        assertEquals("24:59", text(R.id.tomato_time_tv));

        Intent pause = click(R.id.tomato_start_btn);
        assertEquals("ACTION_PAUSE", pause.getStringExtra("KEY_ACTION"));
        assertEquals(activity.getString(R.string.tomato_start), text(R.id.tomato_start_btn));
        service.withIntent(pause).startCommand(0, 2);
        // Five seconds while paused leave the label where it stopped.
        idle(5);
        assertEquals("24:59", text(R.id.tomato_time_tv));

        Intent reset = click(R.id.tomato_reset_btn);
        assertEquals("ACTION_RESET", reset.getStringExtra("KEY_ACTION"));
        // The label is back at 25:00 before the service sees the reset intent, so the activity
        // resets its own display.
        assertEquals("25:00", text(R.id.tomato_time_tv));
        service.withIntent(reset).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        service.withIntent(click(R.id.tomato_start_btn)).startCommand(0, 4);
        // 1500 s is 25 minutes, the whole countdown, so the timer ends: the label returns to
        // 25:00, the button offers start again and today's count goes from 0 to 1.
        idle(1500);
        assertEquals("25:00", text(R.id.tomato_time_tv));
        assertEquals(activity.getString(R.string.tomato_start), text(R.id.tomato_start_btn));
        assertEquals(activity.getString(R.string.today_tomato_num, 1), text(R.id.today_tomato_num_tv));
        // The alarm loops until the overlay's button is tapped, which removes the overlay and
        // releases the player.
        assertTrue(music().isPlaying());
        assertTrue(music().isLooping());
        overlay(R.id.i_know_tv).performClick();
        assertNull(overlay(R.id.i_know_tv));
        assertNull(music());
    }

    @Test
    public void lockMinutesOverlayAndUnlockPhrase() {
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        EditText minutes = activity.findViewById(R.id.lock_minutes_et);
        Intent lock = null;
        // Letters, zero, a negative number and an empty field are each expected to leave the
        // default of 3600 s while still starting the service; the loop keeps the last intent.
        for (String typed : new String[]{"abc", "0", "-5", ""}) {
            minutes.setText(typed);
            lock = click(R.id.lock_btn);
            assertEquals(GoodbyePhoneService.class.getName(), lock.getComponent().getClassName());
            assertEquals(3600, GoodbyePhoneService.defaultDurationSeconds);
        }
        // started twice while counting down: one overlay, gone after destroy
        ServiceController<GoodbyePhoneService> service = Robolectric.buildService(GoodbyePhoneService.class, lock).create().startCommand(0, 1).startCommand(0, 2);
        TextView left = overlay(R.id.left_time_tv);
        // 3600 s reads as 1 hour, 0 minutes and 0 seconds; one tick later, 3599 s reads as 0, 59
        // and 59.
        assertEquals(activity.getString(R.string.now_left, 1, 0, 0), left.getText().toString());
        idle(1);
        assertEquals(activity.getString(R.string.now_left, 0, 59, 59), left.getText().toString());

        // The cancel icon opens the panel where the unlock phrase is typed.
        overlay(R.id.cancel_iv).performClick();
        assertEquals(View.VISIBLE, overlay(R.id.cancel_rl).getVisibility());
        EditText key = overlay(R.id.cancel_et);
        // A wrong phrase and a blank one each show the error for under 3 s and leave the service
        // running.
        for (String typed : new String[]{"放下手机", "  "}) {
            key.setText(typed);
            overlay(R.id.cancel_submit_tv).performClick();
            assertEquals(View.VISIBLE, overlay(R.id.key_error_tv).getVisibility());
            idle(3);
            assertEquals(View.GONE, overlay(R.id.key_error_tv).getVisibility());
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
        }
        // The expected phrase padded with spaces is accepted, so the typed text is trimmed before
        // the comparison.
        key.setText("  " + activity.getString(R.string.input_key) + " ");
        overlay(R.id.cancel_submit_tv).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service removes its overlay.
        service.destroy();
        assertNull(overlay(R.id.left_time_tv));

        // 2 minutes typed: the countdown ends by itself (Robolectric's clock lets ticks drift a little)
        minutes.setText("2");
        ServiceController<GoodbyePhoneService> timed = Robolectric.buildService(GoodbyePhoneService.class, click(R.id.lock_btn)).create().startCommand(0, 1);
        // Typing 2 minutes gives 2 × 60 = 120 s, so the service still runs after 100 s and has
        // stopped after 130.
        assertEquals(120, GoodbyePhoneService.defaultDurationSeconds);
        idle(100);
        assertFalse(shadowOf(timed.get()).isStoppedBySelf());
        idle(30);
        assertTrue(shadowOf(timed.get()).isStoppedBySelf());
        timed.destroy();
        assertNull(overlay(R.id.left_time_tv));
    }

    @Test
    public void withoutOverlayPermissionButtonsAskForItAndStartNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Both buttons need the overlay permission.
        for (int id : new int[]{R.id.tomato_start_btn, R.id.lock_btn}) {
            assertNull(click(id));
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
            // The settings screen is opened for this app's own package.
            assertEquals("package:com.liu.memo", settings.getDataString());
        }
        // The label still offers start, so no countdown began.
        assertEquals(activity.getString(R.string.tomato_start), text(R.id.tomato_start_btn));
    }
}
