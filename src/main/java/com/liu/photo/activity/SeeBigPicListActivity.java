/*
 * Shows the pictures at the paths passed in the Intent as a swipeable pager, one decoded image per
 * page, starting at the given index. The back button closes it.
 */
package com.liu.photo.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liu.memo.R;

import java.util.List;

/**
 * 看大图：每页一张 "PathList" 里的图片，从第 "CurIndex" 张开始，可左右滑动。
 */
public class SeeBigPicListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_big_pic);

        // The "PathList" extra is required, since getCount reads its size.
        final List<String> paths = getIntent().getStringArrayListExtra("PathList");
        ViewPager pager = findViewById(R.id.big_pic_vp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches its
                // key by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(SeeBigPicListActivity.this);
                // Each page decodes its file at full size whenever the pager creates it. Pages the
                // pager drops are removed again in destroyItem.
                imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index refers to its pages. Without "CurIndex" the
        // pager opens on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("CurIndex", 0));

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
