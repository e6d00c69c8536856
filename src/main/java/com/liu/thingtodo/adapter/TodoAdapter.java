package com.liu.thingtodo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.liu.memo.R;
import com.liu.thingtodo.entity.TodoItem;

import java.util.List;

/**
 * 待办列表，直接显示传入的那个列表；列表内容变了之后 notifyDataSetChanged 即可。
 */
public class TodoAdapter extends BaseAdapter {
    public interface OnTodoClickListener {
        void onTodoClick(TodoItem todoItem);
    }

    public interface OnTodoLongClickListener {
        void onTodoLongClick(TodoItem todoItem);
    }

    public interface OnTodoCheckListener {
        void onTodoCheck(TodoItem todoItem);
    }

    private Context context;
    /**
     * This is the caller's own list, not a copy; the adapter only reads it.
     */
    private List<TodoItem> todoItems;
    private LayoutInflater inflater;
    private OnTodoClickListener onTodoClickListener;
    private OnTodoLongClickListener onTodoLongClickListener;
    private OnTodoCheckListener onTodoCheckListener;

    public TodoAdapter(Context context, Fragment fragment, List<TodoItem> todoItems) {
        this.context = context;
        this.todoItems = todoItems;
    }

    public void init() {
        inflater = LayoutInflater.from(context);
    }

    public void setOnTodoClickListener(OnTodoClickListener l) {
        onTodoClickListener = l;
    }

    public void setOnTodoLongClickListener(OnTodoLongClickListener l) {
        onTodoLongClickListener = l;
    }

    public void setOnTodoCheckListener(OnTodoCheckListener l) {
        onTodoCheckListener = l;
    }

    @Override
    public int getCount() {
        return todoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return todoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so every field below is set on each call, in both directions.
            convertView = inflater.inflate(R.layout.item_todo, parent, false);
        }
        final TodoItem todoItem = todoItems.get(position);
        CheckBox checkBox = convertView.findViewById(R.id.check_cb);
        TextView contentView = convertView.findViewById(R.id.content_tv);
        TextView deadlineView = convertView.findViewById(R.id.deadline_tv);

        //有完成日期就是已完成：打勾，内容加删除线
        boolean finished = !TextUtils.isEmpty(todoItem.date);
        checkBox.setChecked(finished);
        contentView.setText(todoItem.content);
        if (finished) {
            contentView.setPaintFlags(contentView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing the flag matters for reused rows: a row that last showed a done item would
            // otherwise keep its strike when it shows an open one.
            contentView.setPaintFlags(contentView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (TextUtils.isEmpty(todoItem.deadline)) {
            // The deadline line is likewise hidden explicitly, so a reused row drops an earlier
            // item's deadline.
            deadlineView.setVisibility(View.GONE);
        } else {
            deadlineView.setVisibility(View.VISIBLE);
            deadlineView.setText(context.getString(R.string.closing_date_with_colon) + todoItem.deadline);
        }

        // Listeners are attached anew on each bind so they capture the item now in this row, not
        // the one it held before reuse.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTodoClickListener != null) {
                    onTodoClickListener.onTodoClick(todoItem);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTodoLongClickListener != null) {
                    onTodoLongClickListener.onTodoLongClick(todoItem);
                }
                // Returning true consumes the long press even when no listener is set, so no tap
                // follows it.
                return true;
            }
        });
        // This is a click listener rather than a checked-change listener, so the setChecked call
        // above is not taken for a user tap. The check box flips its own look, and the listener
        // updates the item.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTodoCheckListener != null) {
                    onTodoCheckListener.onTodoCheck(todoItem);
                }
            }
        });
        return convertView;
    }
}
