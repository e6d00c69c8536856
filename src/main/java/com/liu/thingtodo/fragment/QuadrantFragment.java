package com.liu.thingtodo.fragment;

import android.widget.FrameLayout;

import com.liu.thingtodo.base.BaseFragment;
import com.liu.thingtodo.entity.TodoItem;

import java.util.List;

// SKELETON: to be written
public class QuadrantFragment extends BaseFragment {
    public static List<TodoItem> todoItems;

    public static QuadrantFragment newInstance() { return new QuadrantFragment(); }
    @Override public int getLayoutId() { return com.liu.memo.R.layout.item_layout; }
    public void addItem(TodoItem item) {}
    public void updateItem(TodoItem item) {}
    public void search(String keyword) {}
    public void refresh() {}
    public void reload() {}
    public void openNewItem(boolean fromDesktop) {}
    public void editItem(TodoItem item) {}
    public static void release() { todoItems = null; }
}
