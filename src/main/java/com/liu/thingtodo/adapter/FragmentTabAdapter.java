/*
 * Pages the given fragments in a ViewPager and names each page by position from the
 * statistics_tab_titles array.
 */
package com.liu.thingtodo.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.liu.memo.R;
import com.liu.thingtodo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页的两页，标题取自 statistics_tab_titles。
 */
public class FragmentTabAdapter extends FragmentListAdapter {
    private String[] titles;

    public FragmentTabAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
        // The list is copied into an ArrayList<Fragment> because the parent takes that type, and a
        // List<BaseFragment> cannot be passed as one.
        super(fm, new ArrayList<Fragment>(fragments));
        titles = context.getResources().getStringArray(R.array.statistics_tab_titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array needs an entry for every page, or this index runs past its end.
        return titles[position];
    }
}
