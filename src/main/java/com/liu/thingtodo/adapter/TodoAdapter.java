package com.liu.thingtodo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.liu.thingtodo.entity.TodoItem;

import java.util.List;

// SKELETON: to be written
public class TodoAdapter extends BaseAdapter {
    public interface OnTodoClickListener { void onTodoClick(TodoItem todoItem); }
    public interface OnTodoLongClickListener { void onTodoLongClick(TodoItem todoItem); }
    public interface OnTodoCheckListener { void onTodoCheck(TodoItem todoItem); }
    public TodoAdapter(Context context, Fragment fragment, List<TodoItem> todoItems) {}
    public void init() {}
    public void setOnTodoClickListener(OnTodoClickListener l) {}
    public void setOnTodoLongClickListener(OnTodoLongClickListener l) {}
    public void setOnTodoCheckListener(OnTodoCheckListener l) {}
    @Override public int getCount() { return 0; }
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
