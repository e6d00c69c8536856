package com.liu.thingtodo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.liu.common.view.PopupManager;
import com.liu.memo.R;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.activity.NewTodoActivity;
import com.liu.thingtodo.activity.SkinListActivity;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.fragment.CalendarFragment;
import com.liu.thingtodo.fragment.DeadlineTodoDialogFragment;
import com.liu.thingtodo.fragment.QuadrantFragment;
import com.liu.thingtodo.util.CalendarUtils;
import com.liu.thingtodo.util.PreferenceHelper;
import com.liu.thingtodo.view.PileLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuadrantTest {
    /**
     * Computed once when the class loads; tests compare finish and deadline dates with it.
     */
    static final String TODAY = CalendarUtils.today();

    @Before
    public void setUp() {
        // Preferences are released first, so the privacy flag below is stored in the instance
        // obtained afterwards. With that flag set, the main screen starts without the privacy
        // dialog.
        prefs().release();
        QuadrantFragment.release();
        PopupManager.getInstance().release();
        DeadlineTodoDialogFragment.todayDeadlineTodos = null;
        prefs().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
    }

    static PreferenceHelper prefs() { return PreferenceHelper.getInstance(); }

    static MainActivityNew start(Intent intent) {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
        // Idling after setup lets work posted during start, such as a dialog fragment, finish
        // before a test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * In these tests, date is the finish day: an empty string means the item is open, and TODAY
     * means it was finished today.
     */
    static TodoItem todo(int id, String content, int important, int urgent, String deadline, String date) {
        TodoItem t = new TodoItem();
        t.id = id;
        t.content = content;
        t.important = important;
        t.urgent = urgent;
        t.deadline = deadline;
        t.date = date;
        return t;
    }

    static void seed(TodoItem... items) {
        // Every test that seeds does so before starting the activity.
        prefs().putString("TODO_ITEMS", new Gson().toJson(Arrays.asList(items)));
    }

    /**
     * Returns the view of the first attached fragment of that class, or null if there is none.
     */
    static View page(MainActivityNew main, Class<?> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        return null;
    }

    // a row of the list, as its adapter builds it
    static View row(View page, int listId, int i) {
        // Builds a new row view on each call, not one taken from the list, so it reflects the data
        // as it stands and carries the adapter's own listeners.
        ListView lv = page.findViewById(listId);
        return lv.getAdapter().getView(i, null, lv);
    }

    static void tick(View page, int listId, int i) {
        // Clicks the row's checkbox, which finishes the item or reopens it.
        row(page, listId, i).findViewById(R.id.check_cb).performClick();
    }

    static int count(View page, int listId) {
        return ((ListView) page.findViewById(listId)).getAdapter().getCount();
    }

    static PopupWindow popup() {
        // The most recent PopupWindow the shadow application recorded, whichever view showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static int bg(View v) {
        // The resource id the background drawable came from, compared with entries of
        // SkinListActivity.bgResIds.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static int oldId(Intent editorIntent) {
        return ((TodoItem) editorIntent.getSerializableExtra("KEY_OLD_TODO_DATA")).id;
    }

    // builds the editor the page started; given a text: types it, ticks important, saves, hands back the result
    static Intent editor(Activity main, String text) {
        // Pops the next started-for-result intent, so each call consumes one editor launch.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewTodoActivity.class.getName(), started.getComponent().getClassName());
        NewTodoActivity ed = Robolectric.buildActivity(NewTodoActivity.class, started).setup().get();
        // With null text, the editor is only built so its intent can be checked, and nothing is
        // returned. Otherwise, clicking important flips the item's important flag: a new item
        // lands among the important ones, and an edited one changes quadrant.
        if (text != null) {
            ((EditText) ed.findViewById(R.id.et)).setText(text);
            ed.findViewById(R.id.important_cb).performClick();
            ed.findViewById(R.id.add_iv).performClick();
            // The result goes to the main activity with whatever code and intent the editor set.
            shadowOf(main).receiveResult(started, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
        }
        return started;
    }

    @Test
    public void fourQuadrantsOrOneListKeptAcrossRestart() {
        // The (important, urgent) flags (1,1), (0,1) and (0,0) fill three quadrants, one item
        // each, and the default skin is index 0.
        seed(todo(1, "a", 1, 1, "", ""), todo(2, "b", 0, 1, "", ""), todo(3, "c", 0, 0, "", ""));
        View q = page(start(null), QuadrantFragment.class);
        assertEquals(View.GONE, q.findViewById(R.id.one_lv).getVisibility());
        assertEquals(1, count(q, R.id.im_ur_lv));
        assertEquals(1, count(q, R.id.ur_lv));
        assertEquals(1, count(q, R.id.common_lv));
        assertEquals(SkinListActivity.bgResIds[0], bg(q.findViewById(R.id.content_fl)));
        // restart: the static list is dropped; now one list
        QuadrantFragment.release();
        prefs().putBoolean("DEFAULT_DISPLAY_MODE_ONE", true);
        q = page(start(null), QuadrantFragment.class);
        assertEquals(View.GONE, q.findViewById(R.id.four_ll).getVisibility());
        // In one-list mode, the single list shows all 3 items.
        assertEquals(3, count(q, R.id.one_lv));
    }

    @Test
    public void addLandsInItsQuadrantAndCounts() {
        MainActivityNew main = start(null);
        View q = page(main, QuadrantFragment.class);
        q.findViewById(R.id.add_iv).performClick();
        // A launch from the page is not a desktop launch.
        assertFalse(editor(main, "写周报").getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", true));
        q.findViewById(R.id.add_iv).performClick();
        editor(main, "读书");
        // Both additions were ticked important, so both land in im_lv, and each counts once in
        // TEXT_ADD_TIMES.
        assertEquals(2, count(q, R.id.im_lv));
        assertEquals(2, prefs().getInt("TEXT_ADD_TIMES", 0));
        // Only desktop launches send the task back after saving.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // release drops the static list, yet getTodoItems still gives 读书 second, so both additions
        // were kept in order.
        QuadrantFragment.release();
        assertEquals("读书", QuadrantFragment.getTodoItems().get(1).content);
    }

    @Test
    public void tapEditsAndFinishedOpensReadOnly() {
        seed(todo(1, "a", 0, 0, "", ""), todo(2, "b", 0, 0, "", TODAY));
        MainActivityNew main = start(null);
        View q = page(main, QuadrantFragment.class);
        // Both items sit in common_lv: a at row 0, and b, finished today, at row 1. A finished
        // item opens read-only.
        row(q, R.id.common_lv, 1).performClick();
        assertTrue(editor(main, null).getBooleanExtra("IS_RECENTLY_FINISH", false));
        row(q, R.id.common_lv, 0).performClick();
        // Editing a ticks important and moves it to im_lv. It replaces the item in place, so the
        // size stays 2, and edits do not count as additions.
        Intent started = editor(main, "改过");
        assertFalse(started.getBooleanExtra("IS_RECENTLY_FINISH", true));
        assertEquals(1, oldId(started));
        assertEquals("改过", ((TextView) row(q, R.id.im_lv, 0).findViewById(R.id.content_tv)).getText().toString());
        assertEquals(2, QuadrantFragment.todoItems.size());
        assertEquals(0, prefs().getInt("TEXT_ADD_TIMES", 0));
    }

    @Test
    public void tickFinishesTodayAndUntickUndoes() {
        seed(todo(1, "a", 0, 0, "", ""), todo(2, "b", 0, 0, "", ""));
        // With AUTO_BOTTOM_WHEN_FINISH on, a finished item moves to the end of the list.
        prefs().putBoolean("AUTO_BOTTOM_WHEN_FINISH", true);
        View q = page(start(null), QuadrantFragment.class);
        // Ticking a sets its date to TODAY, moves it from index 0 to 1, and records it as JSON
        // with id 1 in RECENT_DONE_TODO; its row, now row 1, shows checked.
        tick(q, R.id.common_lv, 0);
        // a is the very object the list holds, so later changes to the item show through this
        // reference.
        TodoItem a = QuadrantFragment.todoItems.get(1);
        assertEquals("a", a.content);
        assertEquals(TODAY, a.date);
        assertEquals(1, new Gson().fromJson(prefs().getStringSet("RECENT_DONE_TODO").iterator().next(), TodoItem.class).id);
        assertTrue(((CheckBox) row(q, R.id.common_lv, 1).findViewById(R.id.check_cb)).isChecked());
        // Unticking clears the date and removes the record again.
        tick(q, R.id.common_lv, 1);
        assertEquals("", a.date);
        assertTrue(prefs().getStringSet("RECENT_DONE_TODO").isEmpty());
        // switched off, a finished one keeps its place
        prefs().putBoolean("AUTO_BOTTOM_WHEN_FINISH", false);
        // Whichever item is at row 0 stays at index 0 once ticked.
        tick(q, R.id.common_lv, 0);
        assertEquals(TODAY, QuadrantFragment.todoItems.get(0).date);
    }

    @Test
    public void longPressPopupDeletesAndHidesOnPageChange() {
        seed(todo(1, "a", 0, 0, "", ""), todo(2, "b", 0, 0, "", ""));
        MainActivityNew main = start(null);
        View q = page(main, QuadrantFragment.class);
        // A long press opens the row popup, and changing the ViewPager page hides it.
        row(q, R.id.common_lv, 0).performLongClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        assertFalse(popup.isShowing());
        row(q, R.id.common_lv, 0).performLongClick();
        popup = popup();
        // Delete closes the popup and removes the row. After the static list is dropped, b comes
        // first, so the deletion was kept.
        popup.getContentView().findViewById(R.id.delete_tv).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, count(q, R.id.common_lv));
        QuadrantFragment.release();
        assertEquals("b", QuadrantFragment.getTodoItems().get(0).content);
    }

    @Test
    public void searchShowsMatching() {
        seed(todo(1, "买菜", 0, 0, "", ""), todo(2, "买书", 1, 0, "", ""), todo(3, "跑步", 0, 0, "", ""));
        View q = page(start(null), QuadrantFragment.class);
        EditText search = q.findViewById(R.id.search_et);
        // The filter applies to every list at once, including one_lv while the quadrants are
        // shown. 买 matches 买菜 in common_lv and 买书 in im_lv, which makes 2 in one_lv. An empty
        // query shows everything again.
        search.setText("买");
        assertEquals(1, count(q, R.id.common_lv));
        assertEquals(1, count(q, R.id.im_lv));
        assertEquals(2, count(q, R.id.one_lv));
        search.setText("");
        assertEquals(2, count(q, R.id.common_lv));
    }

    static String front(PileLayout pile) {
        // The last child is drawn on top, so it is the front card.
        return ((TextView) pile.getChildAt(pile.getChildCount() - 1).findViewById(R.id.tv)).getText().toString();
    }

    static void swipe(View v, float fromX, float toX) {
        // A bare down and up, 50 ms apart at y 100, with no move events between them; only the x
        // positions differ between the two swipes.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void todayDeadlinePile() {
        // Of these four items with deadlines, only the open ones due today enter the pile: a and
        // d. b is finished, and c is due on another day.
        seed(todo(1, "a", 0, 0, TODAY, ""), todo(2, "b", 0, 0, TODAY, TODAY),
                todo(3, "c", 0, 0, "2000-01-01", ""), todo(4, "d", 1, 0, TODAY, ""));
        String tag = "DeadlineTodoDialogFragment";
        // Without AUTO_POP_TODAY_DEADLINE, the dialog fragment is not added.
        assertNull(start(null).getSupportFragmentManager().findFragmentByTag(tag));
        prefs().putBoolean("AUTO_POP_TODAY_DEADLINE", true);
        View dlg = ((DeadlineTodoDialogFragment) start(null).getSupportFragmentManager().findFragmentByTag(tag)).getView();
        PileLayout pile = dlg.findViewById(R.id.deadline_todo_pl);
        assertEquals(2, pile.getChildCount());
        assertEquals("a", front(pile));
        // A swipe from right to left brings d to the front, and one from left to right brings a
        // back.
        swipe(pile, 300, 50);
        assertEquals("d", front(pile));
        swipe(pile, 50, 300);
        assertEquals("a", front(pile));
        // The hand icon turns DISPLAY_HAND_LEFT_RIGHT off.
        dlg.findViewById(R.id.hand_left_right_iv).performClick();
        assertFalse(prefs().getBoolean("DISPLAY_HAND_LEFT_RIGHT", true));
    }

    @Test
    public void desktopShortcutIntents() {
        seed(todo(1, "a", 0, 0, "", ""));
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = c.get();
        // newIntent reaches the activity that is already running. The edit extras open the editor
        // on item 1, and saving replaces its content without sending the task back.
        c.newIntent(new Intent().putExtra("KEY_IS_FROM_DESKTOP_EDIT", true)
                .putExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM", todo(1, "a", 0, 0, "", "")));
        assertEquals(1, oldId(editor(main, "改")));
        assertEquals("改", QuadrantFragment.todoItems.get(0).content);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // A desktop new launch opens a flagged editor; saving adds the item and moves the task
        // back.
        c.newIntent(new Intent().putExtra("KEY_IS_FROM_DESKTOP_NEW", true));
        assertTrue(editor(main, "新").getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
        assertEquals(2, QuadrantFragment.todoItems.size());
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // cold start with the extras StartActivity hands on
        main = start(new Intent().putExtra("KEY_IS_FROM_DESKTOP_NEW", true).putExtra("KEY_IS_FROM_DESKTOP_EDIT", true)
                .putExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM", todo(2, "新", 1, 0, "", "")));
        // With both extras at cold start, the edit launch comes first and the new launch second.
        assertEquals(2, oldId(editor(main, null)));
        assertTrue(editor(main, null).getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false));
    }

    @Test
    public void publicCalls() {
        MainActivityNew main = start(null);
        View q = page(main, QuadrantFragment.class), cal = page(main, CalendarFragment.class);
        // An important, urgent item due today shows in im_ur_lv and in the calendar's list for
        // today.
        main.addQuadrantItem(todo(0, "今天交", 1, 1, TODAY, ""));
        assertEquals(1, count(q, R.id.im_ur_lv));
        assertEquals(1, count(cal, R.id.todo_lv));
        main.updateQuadrantItem(todo(1, "改了", 0, 0, TODAY, ""));
        assertEquals(1, count(q, R.id.common_lv));
        // A query that matches nothing empties the list, and an empty query restores it.
        main.searchQuadrant("无");
        assertEquals(0, count(q, R.id.common_lv));
        main.searchQuadrant("");
        // Items added straight to the static list show only after refreshQuadrant.
        QuadrantFragment.todoItems.add(todo(2, "x", 0, 0, TODAY, ""));
        main.refreshQuadrant();
        assertEquals(2, count(q, R.id.common_lv));
        main.refreshCalendar();
        assertEquals(2, count(cal, R.id.todo_lv));
    }

    @Test
    public void skinChangeReloadsPages() {
        MainActivityNew main = start(null);
        prefs().putInt("SKIN_INDEX", 3);
        // Request code 0 with RESULT_OK, the same code the skin screen is started with, makes both
        // pages read SKIN_INDEX again.
        shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(SkinListActivity.bgResIds[3], bg(page(main, QuadrantFragment.class).findViewById(R.id.content_fl)));
        assertEquals(SkinListActivity.bgResIds[3], bg(page(main, CalendarFragment.class)));
    }

    @Test
    public void calendarDayTodos() {
        seed(todo(1, "今天的", 0, 0, TODAY, ""), todo(2, "没期限", 0, 0, "", ""));
        MainActivityNew main = start(null);
        // Opens the calendar page. For today it lists only the item due today, so the empty view
        // is hidden.
        main.findViewById(R.id.calendar_ll).performClick();
        View cal = page(main, CalendarFragment.class), q = page(main, QuadrantFragment.class);
        View empty = cal.findViewById(R.id.cur_date_no_to_do_ll);
        assertEquals(1, count(cal, R.id.todo_lv));
        assertEquals(View.GONE, empty.getVisibility());
        // the user picks 2030-05-07 (CalendarView has no shadow: call its listener)
        CalendarView cv = cal.findViewById(R.id.calendar_cv);
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(
                ReflectionHelpers.getField(cv, "mDelegate"), "mOnDateChangeListener");
        // Months count from zero, so 4 is May. No item is due on 2030-05-07, so the empty view
        // shows and the list is hidden.
        l.onSelectedDayChange(cv, 2030, 4, 7);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, cal.findViewById(R.id.todo_lv).getVisibility());
        // The add button passes the selected date to the editor. The saved item, ticked important,
        // shows in the calendar list and in im_lv.
        cal.findViewById(R.id.add_iv).performClick();
        assertEquals("2030-05-07", editor(main, "那天的").getStringExtra("KEY_NEW_CALENDAR_DATE"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, count(cal, R.id.todo_lv));
        assertEquals(1, count(q, R.id.im_lv));
        // tick, then a tap opens it read-only
        tick(cal, R.id.todo_lv, 0);
        // The new item is third in the static list. Ticking it in the calendar sets its finish
        // date, and its quadrant row shows checked as well.
        assertEquals(TODAY, QuadrantFragment.todoItems.get(2).date);
        assertTrue(((CheckBox) row(q, R.id.im_lv, 0).findViewById(R.id.check_cb)).isChecked());
        row(cal, R.id.todo_lv, 0).performClick();
        assertTrue(editor(main, null).getBooleanExtra("IS_RECENTLY_FINISH", false));
        // untick and edit
        tick(cal, R.id.todo_lv, 0);
        // Once unticked, a tap opens the item for editing. Clicking important again clears the
        // flag, so it moves to common_lv, which then holds 3 items.
        row(cal, R.id.todo_lv, 0).performClick();
        Intent started = editor(main, "改了");
        assertFalse(started.getBooleanExtra("IS_RECENTLY_FINISH", true));
        assertEquals("改了", QuadrantFragment.todoItems.get(2).content);
        assertEquals(1, count(cal, R.id.todo_lv));
        assertEquals(3, count(q, R.id.common_lv));
    }
}
