/*
 * Robolectric test of the statistics page in MainActivityNew. It seeds open items into
 * QuadrantFragment's static list and one finished item, as JSON, into the RECENT_DONE_TODO
 * preference set. It then opens the statistics page and checks the finished list, the pie chart's
 * quadrant labels, the tab strip and the empty states. Both the static list and the
 * PreferenceHelper singleton outlive one activity, so setUp resets them before each test, and the
 * seeding must happen before the activity is built.
 */
package com.liu.thingtodo;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.liu.common.view.SlidingTabLayout;
import com.liu.memo.R;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.fragment.QuadrantFragment;
import com.liu.thingtodo.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private MainActivityNew activity;

    @Before
    public void setUp() {
        // Both holders are static and outlive a single test, so they are released before the
        // policy flag is written back.
        PreferenceHelper.getInstance().release();
        // With the policy flag already true, the activity is built as it is after the prompt has
        // been seen.
        PreferenceHelper.getInstance().putBoolean("HAVE_SHOWED_PRIVATE_POLICY", true);
        QuadrantFragment.release();
    }

    private static TodoItem item(int important, int urgent) {
        TodoItem item = new TodoItem();
        item.content = "todo " + important + urgent;
        item.important = important;
        item.urgent = urgent;
        item.createTime = "" + System.currentTimeMillis();
        return item;
    }

    /**
     * Runs everything posted on the main looper after the click, so page switches it triggers are
     * done before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // todo_lv and cur_date_no_to_do_ll stand on the calendar page too: look inside the statistics pager
    private int visibility(int id) {
        return activity.findViewById(R.id.view_pager).findViewById(id).getVisibility();
    }

    @Test
    public void statisticsTabListsFinishedAndPiesQuadrants() {
        // These four give quadrant counts of 2 for important and urgent, 1 for urgent only, 1 for
        // neither and 0 for important only.
        QuadrantFragment.todoItems = new ArrayList<>(Arrays.asList(item(1, 1), item(0, 1), item(1, 1), item(0, 0)));
        // The finished item is stored as Gson JSON inside a string set; it is important but not
        // urgent, so it is expected in the finished list and not in the pie.
        PreferenceHelper.getInstance().putStringSet("RECENT_DONE_TODO",
                new HashSet<>(Collections.singletonList(new Gson().toJson(item(1, 0)))));
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        click(R.id.statistics_ll);

        assertEquals(View.VISIBLE, visibility(R.id.todo_lv));
        assertEquals(View.GONE, visibility(R.id.cur_date_no_to_do_ll));
        // One stored JSON entry is expected to give one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.view_pager).findViewById(R.id.todo_lv)).getAdapter().getCount());

        PieDataSet set = ((PieChart) activity.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) labels.add(set.getEntryForIndex(i).getLabel());
        // Only three quadrants are expected, in this order: the important-only quadrant has 0 open
        // items and gets no slice, and the finished (1, 0) item adds none.
        assertEquals(Arrays.asList(activity.getString(R.string.urgent_important) + ":2",
                activity.getString(R.string.urgent) + ":1", activity.getString(R.string.common) + ":1"), labels);

        // the tab strip: a tap shows that page and highlights its tab
        SlidingTabLayout tabs = activity.findViewById(R.id.navig_tab);
        TextView finishedTab = (TextView) tabs.getChildAt(0), statisticsTab = (TextView) tabs.getChildAt(1);
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.statistics_tab_titles)),
                Arrays.asList(finishedTab.getText().toString(), statisticsTab.getText().toString()));
        statisticsTab.performClick();
        // Index 1 is the second page, matching the second tab title.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        int blue = activity.getResources().getColor(R.color.color_046cea);
        assertEquals(blue, statisticsTab.getCurrentTextColor());
        assertNotEquals(blue, finishedTab.getCurrentTextColor());

        // Every item was stamped with the current time, so the test expects nothing to chart for
        // last month.
        click(R.id.kind_last_month_tv);
        assertEquals(View.GONE, visibility(R.id.chart1));
        assertEquals(View.VISIBLE, visibility(R.id.chart1_no_data));

        // nothing finished: coming back to the tab shows the empty panel
        PreferenceHelper.getInstance().putStringSet("RECENT_DONE_TODO", new HashSet<String>());
        // Leaving for the tomato page and coming back gives the statistics page the point at which
        // it re-reads the now empty set.
        click(R.id.tomato_ll);
        click(R.id.statistics_ll);
        assertEquals(View.GONE, visibility(R.id.todo_lv));
        assertEquals(View.VISIBLE, visibility(R.id.cur_date_no_to_do_ll));
    }
}
