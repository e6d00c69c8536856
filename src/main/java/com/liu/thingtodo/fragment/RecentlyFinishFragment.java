package com.liu.thingtodo.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.liu.memo.R;
import com.liu.thingtodo.adapter.TodoAdapter;
import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.entity.TodoItem;
import com.liu.thingtodo.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecentlyFinishFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    private ListView todoListView;
    private LinearLayout emptyView;
    
    private TodoAdapter todoAdapter;
    /**
     * The adapter holds this exact list instance, so it must be refilled in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<TodoItem> doneTodos = new ArrayList<>();
    
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_recently_finish;
    }
    
    @Override
    public void setListeners() {
    
    }
    
    @Override
    public void initData() {
        loadDoneTodos();
        // With no items the adapter is not created at all; a later run that finds items creates it
        // then. If the list becomes empty after the adapter exists, only the visibility changes
        // and the adapter is not notified.
        if (doneTodos.size() == 0) {
            todoListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            
        } else {
            todoListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setupAdapter();
        }
    }
    
    @Override
    public void bindViews(View view) {
        todoListView = view.findViewById(R.id.todo_lv);
        emptyView = view.findViewById(R.id.cur_date_no_to_do_ll);
    }
    
    
    private void setupAdapter() {
        // The first call builds the adapter and wires its listeners; later calls reuse it, since
        // it already points at doneTodos, which loadDoneTodos refilled.
        if (todoAdapter == null) {
            todoAdapter = new TodoAdapter(getContext(), this, doneTodos);
            todoAdapter.init();
            todoListView.setAdapter(todoAdapter);
            todoListView.setOnItemClickListener(this);
            
            todoAdapter.setOnTodoClickListener(
                new TodoAdapter.OnTodoClickListener() {
                    @Override
                    public void onTodoClick(TodoItem todoItem) {
                    }
                }
            );
            
            todoAdapter.setOnTodoLongClickListener(
                new TodoAdapter.OnTodoLongClickListener() {
                    @Override
                    public void onTodoLongClick(TodoItem todoItem) {
                    }
                }
            );
    
            todoAdapter.setOnTodoCheckListener(
                new TodoAdapter.OnTodoCheckListener() {
                    @Override
                    public void onTodoCheck(TodoItem todoItem) {
            
                    }
                }
            );
            
        } else {
            todoAdapter.notifyDataSetChanged();
        }
    }
    
    
    // Recently finished todos are stored as JSON strings.
    private void loadDoneTodos() {
        // Clearing first keeps a second load from appending duplicates of the items already shown.
        doneTodos.clear();
        Set<String> strings = PreferenceHelper.getInstance().getStringSet("RECENT_DONE_TODO");
        for (String str : strings) {
            TodoItem todoItem = new Gson().fromJson(str, TodoItem.class);
            doneTodos.add(todoItem);
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    
    public static RecentlyFinishFragment newInstance() {
        return new RecentlyFinishFragment();
    }
}
