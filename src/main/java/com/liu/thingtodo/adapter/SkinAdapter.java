/*
 * Lists an array of drawable ids, one row per id. Each row is the inflated item_skin view showing
 * that drawable.
 */
package com.liu.thingtodo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.liu.memo.R;

/**
 * 皮肤列表：每行显示一张背景
 */
public class SkinAdapter extends BaseAdapter {
    private Context context;
    private int[] resIds;

    public SkinAdapter(Context context, int[] resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id itself, boxed, so a click handler can read which resource was
        // chosen.
        return resIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. The cast below requires item_skin's root
        // view to be an ImageView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        }
        ((ImageView) convertView).setImageResource(resIds[position]);
        return convertView;
    }
}
