/*
 * Lists the to-dos whose deadline is the selected day, taken from QuadrantFragment's shared list
 * of all to-dos. Picking a day rebuilds the list. Tapping a to-do opens the edit page, the check
 * box toggles it, and the add button opens a new to-do for that day. Results are handed to the
 * host activity rather than stored here, and refresh or reload, which other code may call, redraws
 * this page.
 */
package com.liu.thingtodo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.liu.memo.R;
import com.liu.thingtodo.activity.MainActivityNew;
import com.liu.thingtodo.activity.NewTodoActivity;
import com.liu.thingtodo.activity.SkinListActivity;
import com.liu.thingtodo.adapter.TodoAdapter;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.CalendarUtils;
import com.liu.thingtodo.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历页：选一天，列出这天截止的待办；增改都交给四象限页，再由它刷新这里。
 */
public class CalendarFragment extends BaseFragment {
    private static final int REQUEST_NEW = 1;
    private static final int REQUEST_EDIT = 2;

    private ListView todoListView;
    private View emptyView;
    private TodoAdapter todoAdapter;
    /**
     * Backs the adapter. refresh refills this list in place, so the adapter always keeps the same
     * list.
     */
    private List<TodoItem> dayTodos = new ArrayList<>();
    //选中的日期 yyyy-MM-dd，开始是今天
    private String curDate = CalendarUtils.today();

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void bindViews(View view) {
        todoListView = view.findViewById(R.id.todo_lv);
        emptyView = view.findViewById(R.id.cur_date_no_to_do_ll);
        // The adapter shares dayTodos, which is why it is created before refresh ever fills that
        // list.
        todoAdapter = new TodoAdapter(getContext(), this, dayTodos);
        todoAdapter.init();
        todoListView.setAdapter(todoAdapter);
        //日历显示的也是 curDate 那天：今天
        ((CalendarView) view.findViewById(R.id.calendar_cv)).setDate(System.currentTimeMillis());
    }

    @Override
    public void setListeners() {
        todoAdapter.setOnTodoClickListener(new TodoAdapter.OnTodoClickListener() {
            @Override
            public void onTodoClick(TodoItem todoItem) {
                // Opens the same edit page the quadrant page uses, read-only for finished to-dos.
                startActivityForResult(QuadrantFragment.newEditIntent(getActivity(), todoItem), REQUEST_EDIT);
            }
        });
        todoAdapter.setOnTodoCheckListener(new TodoAdapter.OnTodoCheckListener() {
            @Override
            public void onTodoCheck(TodoItem todoItem) {
                // The item is the same object as in the shared list, so this toggle changes the
                // stored to-do before the activity is told.
                QuadrantFragment.toggleDone(todoItem);
                ((MainActivityNew) getActivity()).updateQuadrantItem(todoItem);
            }
        });
        ((CalendarView) getView().findViewById(R.id.calendar_cv)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, hence the +1. The string must match the stored
                // deadline format for the equality test in refresh to find anything.
                curDate = year + "-" + CalendarUtils.padZero(month + 1) + "-" + CalendarUtils.padZero(dayOfMonth);
                refresh();
            }
        });
        getView().findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑页用这天做截止日期
                Intent intent = new Intent(getActivity(), NewTodoActivity.class);
                intent.putExtra("KEY_NEW_CALENDAR_DATE", curDate);
                startActivityForResult(intent, REQUEST_NEW);
            }
        });
    }

    @Override
    public void initData() {
        reload();
    }

    public void refresh() {
        // This is called from outside too. Before the view exists or after it is gone there is
        // nothing to draw, so it returns.
        if (getView() == null) {
            return;
        }
        dayTodos.clear();
        for (TodoItem item : QuadrantFragment.getTodoItems()) {
            // Finished to-dos are listed too, since only the deadline is compared. A to-do without
            // a deadline never matches.
            if (curDate.equals(item.deadline)) {
                dayTodos.add(item);
            }
        }
        todoAdapter.notifyDataSetChanged();
        // Exactly one of the list and the empty-day view is visible.
        todoListView.setVisibility(dayTodos.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(dayTodos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void reload() {
        if (getView() == null) {
            return;
        }
        // SKIN_INDEX is the index ChangeSkinActivity saves; it is 0 when none has been chosen.
        getView().setBackgroundResource(SkinListActivity.bgResIds[PreferenceHelper.getInstance().getInt("SKIN_INDEX", 0)]);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit page returns no data, so nothing is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        TodoItem item = (TodoItem) data.getSerializableExtra("KEY_BACK_TODO_DATA");
        if (requestCode == REQUEST_NEW) {
            ((MainActivityNew) getActivity()).addQuadrantItem(item);
        } else if (requestCode == REQUEST_EDIT) {
            ((MainActivityNew) getActivity()).updateQuadrantItem(item);
        }
    }
}
