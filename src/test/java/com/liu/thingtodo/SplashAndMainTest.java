/*
 * Robolectric tests cover the splash screen StartActivity, MainActivityNew's privacy dialog and
 * back-press prompts, and the rows of its settings page with the activities they open. Splash
 * timing is checked by pausing the Choreographer and advancing the main looper in 10 ms steps,
 * then reading which activity has been started at each point. Settings tests open MainActivityNew
 * with the privacy flag set, keep it in the main field, and click rows through click, which idles
 * the looper after each click. Preferences live in the PreferenceHelper singleton, which setUp
 * releases before taking a new instance.
 */
package com.liu.thingtodo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liu.memo.R;
import com.liu.thingtodo.activity.*;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import app.common.base.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMainTest {
    /**
     * The class name expected on the intent that leaves the splash.
     */
    private static final String MAIN = MainActivityNew.class.getName();
    /**
     * The fragment tag looked up to see whether the use guide is showing.
     */
    private static final String GUIDE = "UseGuideDialogFragment";
    private PreferenceHelper prefs;
    /**
     * Set by settings and used by click and icon.
     */
    private MainActivityNew main;

    @Before
    public void setUp() {
        PreferenceHelper.getInstance().release();
        prefs = PreferenceHelper.getInstance();
        prefs.putBoolean("DISPLAY_START_INDICATE", false);
    }

    private StartActivity start(Intent intent) {
        // frames run only as the clock moves, so the splash's endless boat doesn't run it on
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private MainActivityNew main() {
        // Built with no intent. With the privacy flag unset, it shows the privacy dialog.
        return Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    // in steps of about a frame, so the boat's endless frames let the splash's messages through
    private static void idle(long ms) {
        // ms is covered in 10 ms steps, rounded up: idle(2900) runs 290 steps.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static String next(Activity a) {
        // Pops the next started intent, so each call consumes one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private void settings() {
        // With the policy already accepted, no dialog covers the main screen.
        prefs.putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        main = main();
        click(R.id.setting_ll);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent chosen(Activity a) {
        // Sharing and feedback go through a chooser; the intent behind it is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void press(int button) {
        // Clicks a button of the most recent alert dialog and lets the work the click posts run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    // J2: the ad and the sketch panel, then the main screen on dismissal; a click hides ads for the day
    @Test
    public void splashAd() {
        prefs.putInt("TEXT_ADD_TIMES", 11);
        StartActivity a = start(null);
        assertEquals(View.VISIBLE, vis(a, R.id.ad_fl));
        assertEquals(View.VISIBLE, vis(a, R.id.layout_beauty_for_ad));
        assertTrue(((TextView) a.findViewById(R.id.beauty_two_tv)).length() > 0);
        // The remove-ads link opens AdGoneActivity while the splash stays on its timer.
        a.findViewById(R.id.ad_gone_tv).performClick();
        assertEquals(AdGoneActivity.class.getName(), next(a));
        // The splash moves on to the main screen between 2900 and 3100 ms after start and then
        // finishes.
        idle(2900);
        assertFalse(a.isFinishing());
        idle(200);
        assertEquals(MAIN, next(a));
        assertTrue(a.isFinishing());

        a = start(null);
        ((ViewGroup) a.findViewById(R.id.ad_fl)).getChildAt(0).performClick();
        // Clicking the ad stores today's date. The splash then moves on within 900 ms, and a
        // splash started on the same day hides the ad.
        assertEquals(DateUtils.today(), prefs.getString("LAST_AD_CLICK_DATE"));
        idle(900);
        assertEquals(MAIN, next(a));
        assertEquals(View.GONE, vis(start(null), R.id.ad_fl));
    }

    // J3: the cross and its labels instead of boat and ad, then icon and slogan, then the main screen
    @Test
    public void startAnimation() {
        prefs.putInt("TEXT_ADD_TIMES", 11);
        prefs.putBoolean("DISPLAY_START_ANIM", true);
        StartActivity a = start(null);
        // With the start animation on, the poetry and ad panels are gone, and the cross with its
        // four labels shows.
        assertEquals(View.GONE, vis(a, R.id.poetry_rl));
        assertEquals(View.GONE, vis(a, R.id.ad_fl));
        for (int id : new int[]{R.id.vertical_line_view, R.id.horizontal_line_view, R.id.im_ur_tv,
                R.id.ur_not_im_tv, R.id.im_not_ur_tv, R.id.not_im_not_ur_tv}) {
            assertEquals(View.VISIBLE, vis(a, id));
        }
        // The icon is still hidden at 1900 ms and visible by 2100 ms along with the slogan; the
        // main screen follows by 3800 ms.
        idle(1900);
        assertEquals(View.INVISIBLE, vis(a, R.id.app_ic_iv));
        idle(200);
        assertEquals(View.VISIBLE, vis(a, R.id.app_ic_iv));
        assertEquals(View.VISIBLE, vis(a, R.id.app_slogan_tv));
        idle(1700);
        assertEquals(MAIN, next(a));
    }

    // J4: desktop-shortcut extras go on to MainActivityNew
    @Test
    public void shortcutExtras() {
        TodoItem item = new TodoItem();
        StartActivity a = start(new Intent().putExtra("KEY_IS_FROM_DESKTOP_NEW", true)
                .putExtra("KEY_IS_FROM_DESKTOP_EDIT", true).putExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM", item));
        // Within 500 ms the splash passes all three extras on, with the item as the very same
        // object.
        idle(500);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MAIN, intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
        assertTrue(intent.getBooleanExtra("KEY_IS_FROM_DESKTOP_EDIT", false));
        assertSame(item, intent.getSerializableExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM"));
    }

    // J6: read the policy and come back, agree (use guide, its box), agree without guide, disagree
    @Test
    public void privacyDialog() {
        MainActivityNew m = main();
        // The positive button opens the policy with request code 11, and returning from it brings
        // the dialog back.
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult read = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(11, read.requestCode);
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class, read.intent).setup().get();
        p.findViewById(R.id.back_iv).performClick();
        assertTrue(p.isFinishing());
        shadowOf(m).receiveResult(read.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button accepts: the flag is stored and the use guide shows. The guide's box
        // turns off USE_GUIDE_AUTO_SHOW, and its close button removes it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("HAVE_SHOWED_PRIVATE_POLICY", false));
        View guide = m.getSupportFragmentManager().findFragmentByTag(GUIDE).getView();
        guide.findViewById(R.id.no_auto_show_cb).performClick();
        assertFalse(prefs.getBoolean("USE_GUIDE_AUTO_SHOW", true));
        guide.findViewById(R.id.close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(m.getSupportFragmentManager().findFragmentByTag(GUIDE));

        prefs.putBoolean("HAVE_SHOWED_PRIVATE_POLICY", false);
        m = main();
        // USE_GUIDE_AUTO_SHOW stays false from the first round, so accepting now shows no guide.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(m.getSupportFragmentManager().findFragmentByTag(GUIDE));

        prefs.putBoolean("HAVE_SHOWED_PRIVATE_POLICY", false);
        m = main();
        // The neutral button refuses: a toast appears, and the activity finishes.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.only_agree_use), ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }

    // J7: double back to leave, destroy count, share at 15, praise at 30 (store, or a toast without one)
    @Test
    public void backPress() {
        prefs.putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew m = c.get();
        // The first back press only shows a toast. The second finishes the activity, and destroy
        // raises MAIN_DESTROY_TIMES from 0 to 1.
        m.onBackPressed();
        assertEquals(m.getString(R.string.double_click), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
        c.destroy();
        assertEquals(1, PreferenceHelper.getInstance().getInt("MAIN_DESTROY_TIMES", 0));

        // At 15 destroys, a back press offers sharing, sent through a chooser.
        prefs.putInt("MAIN_DESTROY_TIMES", 15);
        m = main();
        m.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SEND, chosen(m).getAction());

        // At 30 destroys, it asks for a store rating, and accepting opens the market URI for this
        // package.
        prefs.putInt("MAIN_DESTROY_TIMES", 30);
        m = main();
        m.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + m.getPackageName(), shadowOf(m).getNextStartedActivity().getDataString());
        // IS_PRAISED_IN_APP_STORE is reset so the prompt comes again. checkActivities(true) makes
        // starting an activity that nothing handles fail, so a missing store leads to a toast
        // instead.
        prefs.putBoolean("IS_PRAISED_IN_APP_STORE", false);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        m.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(m.getString(R.string.no_app_store), ShadowToast.getTextOfLatestToast());
    }

    // J25: switches store and show on/off (the splash then animates); display mode rows
    @Test
    public void switchesAndDisplayMode() {
        settings();
        // Parallel arrays: each switch row id and the preference key it stores.
        int[] ids = {R.id.deadline_pop_iv, R.id.auto_bottom_iv, R.id.start_anim_iv};
        String[] keys = {"AUTO_POP_TODAY_DEADLINE", "AUTO_BOTTOM_WHEN_FINISH", "DISPLAY_START_ANIM"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(R.drawable.ic_switch_off, icon(ids[i]));
            click(ids[i]);
            assertTrue(prefs.getBoolean(keys[i], false));
            assertEquals(R.drawable.ic_switch_on, icon(ids[i]));
        }
        // With DISPLAY_START_ANIM just turned on, a new splash shows the cross animation.
        assertEquals(View.VISIBLE, vis(start(null), R.id.vertical_line_view));
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertFalse(prefs.getBoolean(keys[i], true));
            assertEquals(R.drawable.ic_switch_off, icon(ids[i]));
        }

        // The one-list and four-quadrant rows each show their check icon only when selected, and
        // they store DEFAULT_DISPLAY_MODE_ONE.
        assertEquals(View.GONE, vis(main, R.id.display_mode_one_iv));
        click(R.id.display_mode_one_ll);
        assertTrue(prefs.getBoolean("DEFAULT_DISPLAY_MODE_ONE", false));
        assertEquals(View.VISIBLE, vis(main, R.id.display_mode_one_iv));
        assertEquals(View.GONE, vis(main, R.id.display_mode_four_iv));
        click(R.id.display_mode_four_ll);
        assertFalse(prefs.getBoolean("DEFAULT_DISPLAY_MODE_ONE", true));
        assertEquals(View.VISIBLE, vis(main, R.id.display_mode_four_iv));
    }

    // J26: change skin stores the chosen background and reports OK; cancelled, nothing is stored
    @Test
    public void changeSkin() {
        settings();
        click(R.id.change_skin_ll);
        // The skin screen starts with request code 0 and at once starts the skin list for a
        // result.
        ShadowActivity.IntentForResult change = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, change.requestCode);
        ChangeSkinActivity skin = Robolectric.buildActivity(ChangeSkinActivity.class, change.intent).setup().get();
        Intent listIntent = shadowOf(skin).getNextStartedActivityForResult().intent;
        SkinListActivity list = Robolectric.buildActivity(SkinListActivity.class, listIntent).setup().get();
        ListView lv = list.findViewById(R.id.res_lv);
        assertEquals(SkinListActivity.bgResIds.length, lv.getAdapter().getCount());
        // Picking row 3 and delivering the list's result stores index 3, and the skin screen then
        // finishes with RESULT_OK.
        lv.performItemClick(null, 3, 3);
        shadowOf(skin).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(3, prefs.getInt("SKIN_INDEX", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(skin).getResultCode());
        assertTrue(skin.isFinishing());
        shadowOf(main).receiveResult(change.intent, Activity.RESULT_OK, null);

        // A cancelled list result finishes the skin screen with RESULT_CANCELED and leaves the
        // stored index at 3.
        skin = Robolectric.buildActivity(ChangeSkinActivity.class, change.intent).setup().get();
        shadowOf(skin).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skin).getResultCode());
        assertTrue(skin.isFinishing());
        assertEquals(3, prefs.getInt("SKIN_INDEX", 0));
    }

    // J27: version, privacy page, feedback, share, QR code, change phone, remove ads, use guide
    @Test
    public void otherRows() {
        settings();
        // The version check only shows a toast, while the privacy and remove-ads rows start their
        // activities.
        click(R.id.version_check_ll);
        assertEquals(main.getString(R.string.already_newest_version), ShadowToast.getTextOfLatestToast());
        click(R.id.conceal_policy_ll);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(main));
        assertEquals(View.VISIBLE, vis(main, R.id.ad_gone_ll));
        click(R.id.ad_gone_ll);
        assertEquals(AdGoneActivity.class.getName(), next(main));
        click(R.id.share_friend_circle_ll);
        assertEquals(Intent.ACTION_SEND, chosen(main).getAction());
        // The QR code and change-phone rows show alert dialogs, the second titled with the steps
        // for moving data.
        click(R.id.code_download_ll);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(R.id.change_phone_ll);
        assertEquals(main.getString(R.string.move_data_step), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(R.id.use_guide_ll);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(GUIDE));

        // Feedback is sent as a chooser intent with the typed text and a fixed subject. Empty text
        // only shows a toast and keeps the page open.
        click(R.id.feed_back_ll);
        assertEquals(FeedbackActivity.class.getName(), next(main));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.send_tv).performClick();
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("好用");
        feedback.findViewById(R.id.send_tv).performClick();
        Intent sent = chosen(feedback);
        assertEquals("好用", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.feed_back), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(feedback.isFinishing());
    }
}
