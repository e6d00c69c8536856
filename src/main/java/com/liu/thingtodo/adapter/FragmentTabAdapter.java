package com.liu.thingtodo.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.liu.thingtodo.base.BaseFragment;

import java.util.List;

// SKELETON: to be written
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    public FragmentTabAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) { super(fm); this.fragments = fragments; }
    @Override public Fragment getItem(int position) { return fragments.get(position); }
    @Override public int getCount() { return fragments.size(); }
}
