/*
 * Keeps every to-do in one static list, loaded lazily from preferences and saved after each
 * change. The list is shown either as four lists split by importance and urgency or as one list.
 * bindViews creates five adapters, one per ListView, and refresh refills their lists from the
 * shared list, filtered by the search keyword. Adding and editing go through NewTodoActivity with
 * startActivityForResult. The results land in addItem or updateItem, which save, refresh and ask
 * the host activity to refresh the calendar page.
 */
package com.liu.thingtodo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liu.common.view.PopupManager;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 四象限页：所有待办按重要、紧急分进四个列表，或按设置显示成一个列表。
 */
public class QuadrantFragment extends BaseFragment {
    //所有待办，为空时从 TODO_ITEMS（Gson JSON）读出，每次改动后存回
    public static List<TodoItem> todoItems;

    /**
     * These are the request codes for NewTodoActivity; onActivityResult tells a new to-do from an
     * edited one by them.
     */
    private static final int REQUEST_NEW = 1;
    private static final int REQUEST_EDIT = 2;

    private View contentLayout;
    private View fourLayout;
    private ListView oneListView;
    private EditText searchEdit;
    //0:重要且紧急 1:重要不紧急 2:紧急不重要 3:不重要不紧急 4:单列表
    private List<List<TodoItem>> lists = new ArrayList<>();
    /**
     * Same order as lists: adapter i shows list i, and both follow the ListView ids in bindViews.
     */
    private List<TodoAdapter> adapters = new ArrayList<>();
    private String keyword = "";

    public static QuadrantFragment newInstance() {
        return new QuadrantFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quadrant;
    }

    /**
     * Loaded once and then shared; CalendarFragment reads the same list. A missing or empty JSON
     * string gives an empty list, and release resets the field so the next call reads preferences
     * again.
     */
    public static List<TodoItem> getTodoItems() {
        if (todoItems == null) {
            String json = PreferenceHelper.getInstance().getString("TODO_ITEMS");
            todoItems = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                todoItems = new Gson().fromJson(json, new TypeToken<List<TodoItem>>() {
                }.getType());
            }
        }
        return todoItems;
    }

    private static void save() {
        // The whole list is written each time, so after any change the stored data matches memory.
        PreferenceHelper.getInstance().putString("TODO_ITEMS", new Gson().toJson(getTodoItems()));
    }

    //打开编辑页；已完成的只能看（IS_RECENTLY_FINISH 隐藏保存）
    public static Intent newEditIntent(Context context, TodoItem item) {
        Intent intent = new Intent(context, NewTodoActivity.class);
        intent.putExtra("KEY_OLD_TODO_DATA", item);
        intent.putExtra("IS_RECENTLY_FINISH", !TextUtils.isEmpty(item.date));
        return intent;
    }

    //打勾记完成日期为今天，取消打勾清空
    public static void toggleDone(TodoItem item) {
        item.date = TextUtils.isEmpty(item.date) ? CalendarUtils.today() : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从桌面快捷方式冷启动
        Intent intent = getActivity().getIntent();
        // Both extras come from the activity's launch intent, so a shortcut can open the new or
        // edit page as soon as the fragment is created, before its view exists.
        if (intent.getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false)) {
            openNewItem(true);
        }
        if (intent.getBooleanExtra("KEY_IS_FROM_DESKTOP_EDIT", false)) {
            editItem((TodoItem) intent.getSerializableExtra("KEY_IS_FROM_DESKTOP_EDIT_ITEM"));
        }
        // This check runs on each creation of this fragment.
        popTodayDeadline();
    }

    private void popTodayDeadline() {
        if (!PreferenceHelper.getInstance().getBoolean("AUTO_POP_TODAY_DEADLINE", false)) {
            return;
        }
        List<TodoItem> todos = new ArrayList<>();
        for (TodoItem item : getTodoItems()) {
            // Only unfinished to-dos whose deadline is today are picked.
            if (TextUtils.isEmpty(item.date) && CalendarUtils.today().equals(item.deadline)) {
                todos.add(item);
            }
        }
        if (todos.size() > 0) {
            // The dialog reads its list from this static field, so the field is set before show.
            DeadlineTodoDialogFragment.todayDeadlineTodos = todos;
            DeadlineTodoDialogFragment.newInstance().show(getFragmentManager(), "DeadlineTodoDialogFragment");
        }
    }

    @Override
    public void bindViews(View view) {
        contentLayout = view.findViewById(R.id.content_fl);
        fourLayout = view.findViewById(R.id.four_ll);
        oneListView = view.findViewById(R.id.one_lv);
        searchEdit = view.findViewById(R.id.search_et);
        // The lists are fields that outlive the view. Clearing them lets a recreated view start
        // with five fresh lists instead of adding five more, which would move index 4 off the
        // single list.
        lists.clear();
        adapters.clear();
        // This order defines the quadrant index used in refresh; the last id is the single list.
        int[] listIds = {R.id.im_ur_lv, R.id.im_lv, R.id.ur_lv, R.id.common_lv, R.id.one_lv};
        for (int id : listIds) {
            List<TodoItem> list = new ArrayList<>();
            TodoAdapter adapter = new TodoAdapter(getContext(), this, list);
            adapter.init();
            adapter.setOnTodoClickListener(new TodoAdapter.OnTodoClickListener() {
                @Override
                public void onTodoClick(TodoItem todoItem) {
                    editItem(todoItem);
                }
            });
            adapter.setOnTodoLongClickListener(new TodoAdapter.OnTodoLongClickListener() {
                @Override
                public void onTodoLongClick(TodoItem todoItem) {
                    showDeletePopup(todoItem);
                }
            });
            adapter.setOnTodoCheckListener(new TodoAdapter.OnTodoCheckListener() {
                @Override
                public void onTodoCheck(TodoItem todoItem) {
                    toggleDone(todoItem);
                    // toggleDone changes the item in place; updateItem then saves it and updates
                    // the recent-done record.
                    updateItem(todoItem);
                }
            });
            ((ListView) view.findViewById(id)).setAdapter(adapter);
            lists.add(list);
            adapters.add(adapter);
        }
    }

    @Override
    public void setListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search box re-filters at once.
                search(s.toString());
            }
        });
        getView().findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewItem(false);
            }
        });
    }

    @Override
    public void initData() {
        reload();
    }

    private void showDeletePopup(final TodoItem item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_todo_delete, null);
        // The true argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                getTodoItems().remove(item);
                save();
                refresh();
                ((MainActivityNew) getActivity()).refreshCalendar();
            }
        });
        popup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        // Registered so that PopupManager.hideAll can dismiss it later.
        PopupManager.getInstance().register(popup);
    }

    public void addItem(TodoItem item) {
        // The new id is the largest id in use plus one: an empty list gives 1, and ids 3 and 7
        // give 8. Deleting the item with the top id lets that id be used again.
        int maxId = 0;
        for (TodoItem todoItem : getTodoItems()) {
            maxId = Math.max(maxId, todoItem.id);
        }
        item.id = maxId + 1;
        getTodoItems().add(item);
        save();
        //StartActivity 按添加次数决定是否显示广告
        PreferenceHelper.getInstance().putInt("TEXT_ADD_TIMES", PreferenceHelper.getInstance().getInt("TEXT_ADD_TIMES", 0) + 1);
        refresh();
        ((MainActivityNew) getActivity()).refreshCalendar();
    }

    public void updateItem(TodoItem item) {
        List<TodoItem> items = getTodoItems();
        for (int i = 0; i < items.size(); i++) {
            // Matching is by id, because the edited item may be a copy returned through the Intent
            // rather than the stored object.
            if (items.get(i).id == item.id) {
                items.set(i, item);
                break;
            }
        }
        //最近完成：去掉这条待办的旧记录，完成的再记一次
        boolean finished = !TextUtils.isEmpty(item.date);
        Set<String> doneTodos = new HashSet<>();
        // RECENT_DONE_TODO holds one JSON string per finished to-do. Each is parsed to compare
        // ids, so an older entry for this to-do is dropped even if its other fields changed. A
        // finished item is then added as its current JSON, leaving this to-do with one entry if
        // finished and none if not.
        for (String str : PreferenceHelper.getInstance().getStringSet("RECENT_DONE_TODO")) {
            if (new Gson().fromJson(str, TodoItem.class).id != item.id) {
                doneTodos.add(str);
            }
        }
        if (finished) {
            doneTodos.add(new Gson().toJson(item));
        }
        PreferenceHelper.getInstance().putStringSet("RECENT_DONE_TODO", doneTodos);
        if (finished && PreferenceHelper.getInstance().getBoolean("AUTO_BOTTOM_WHEN_FINISH", false)) {
            // After the set above, the item is the stored object, so remove finds it and add puts
            // it last. If no id matched, remove finds nothing and the item is simply appended.
            items.remove(item);
            items.add(item);
        }
        save();
        refresh();
        ((MainActivityNew) getActivity()).refreshCalendar();
    }

    public void search(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    public void refresh() {
        if (getView() == null) {
            return;
        }
        for (List<TodoItem> list : lists) {
            list.clear();
        }
        for (TodoItem item : getTodoItems()) {
            // An empty keyword matches all items. Otherwise the content must contain the keyword,
            // case-sensitively.
            if (!TextUtils.isEmpty(keyword) && !item.content.contains(keyword)) {
                continue;
            }
            // Important and urgent gives 0, important only gives 1, urgent only gives 2, neither
            // gives 3. The result indexes lists.
            int quadrant = item.important == 1 ? (item.urgent == 1 ? 0 : 1) : (item.urgent == 1 ? 2 : 3);
            lists.get(quadrant).add(item);
            // Every shown item also goes to list 4, the single list, so both modes are always
            // filled and switching mode needs only a visibility change.
            lists.get(4).add(item);
        }
        for (TodoAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    //重新读显示模式和皮肤
    public void reload() {
        if (getView() == null) {
            return;
        }
        // When this is true, the single list is shown and the four-quadrant layout is hidden.
        boolean modeOne = PreferenceHelper.getInstance().getBoolean("DEFAULT_DISPLAY_MODE_ONE", false);
        fourLayout.setVisibility(modeOne ? View.GONE : View.VISIBLE);
        oneListView.setVisibility(modeOne ? View.VISIBLE : View.GONE);
        contentLayout.setBackgroundResource(SkinListActivity.bgResIds[PreferenceHelper.getInstance().getInt("SKIN_INDEX", 0)]);
        refresh();
    }

    public void openNewItem(boolean fromDesktop) {
        Intent intent = new Intent(getActivity(), NewTodoActivity.class);
        // The flag travels to NewTodoActivity; onActivityResult checks for it on the returned
        // data.
        intent.putExtra("KEY_IS_FROM_DESKTOP_NEW", fromDesktop);
        startActivityForResult(intent, REQUEST_NEW);
    }

    public void editItem(TodoItem item) {
        startActivityForResult(newEditIntent(getActivity(), item), REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result carries no item, so nothing is saved.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        TodoItem item = (TodoItem) data.getSerializableExtra("KEY_BACK_TODO_DATA");
        if (requestCode == REQUEST_NEW) {
            addItem(item);
        } else if (requestCode == REQUEST_EDIT) {
            updateItem(item);
        }
        //从桌面快捷方式来的，存好后回到桌面
        if (data.getBooleanExtra("KEY_IS_FROM_DESKTOP_NEW", false)) {
            // The whole task moves to the background instead of showing the list.
            getActivity().moveTaskToBack(true);
        }
    }

    public static void release() {
        // Drops the cached list; the next getTodoItems reads preferences again.
        todoItems = null;
    }
}
