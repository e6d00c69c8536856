/*
 * Shows one grid cell per path. A non-empty path gets a downsampled thumbnail and an empty one
 * gets the add icon. The adapter keeps the caller's list, so the caller changes that list and then
 * notifies.
 */
package com.liu.thingtodo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.liu.memo.R;

import java.util.List;

/**
 * 图片格子：每个路径一格，空字符串（末尾的占位）显示添加按钮。
 */
public class PicGridAdapter extends BaseAdapter {
    //缩略图的边长，像素
    private static final int THUMB_SIZE = 200;

    private Context context;
    private List<String> paths;

    public PicGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Swaps in another list. The grid shows it only after notifyDataSetChanged.
     */
    public void setData(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
        }

        ImageView picView = convertView.findViewById(R.id.pic_iv);
        String path = paths.get(position);
        // TextUtils.isEmpty also treats null as empty, so a null path shows the add icon as well.
        if (TextUtils.isEmpty(path)) {//添加按钮
            picView.setImageResource(R.drawable.icon_add);
        } else {
            picView.setImageBitmap(decodeThumb(path));
        }

        return convertView;
    }

    //按 2 的倍数缩小读取，两边都不小于 THUMB_SIZE
    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = 1;
        // Doubling continues while one more halving would leave both sides at least THUMB_SIZE.
        // For 4000 by 3000 the size goes 1, 2, 4, 8 and stops, since 16 would give a height of
        // 187. The picture is then decoded at 500 by 375.
        while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }
}
