package com.liu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

// SKELETON: to be written
public class SlidingTabLayout extends LinearLayout {
    public SlidingTabLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setViewPager(ViewPager viewPager) {}
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {}
}
