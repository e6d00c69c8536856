package com.liu.thingtodo.fragment;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.liu.common.view.SlidingTabLayout;
import com.liu.memo.R;
import com.liu.thingtodo.adapter.FragmentTabAdapter;
import com.liu.thingtodo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabStatisticsFragment extends BaseFragment implements View.OnClickListener {
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    List<BaseFragment> fragments;
    FragmentTabAdapter pagerAdapter;

    @Override
    public void bindViews(View view) {
        tabLayout = view.findViewById(R.id.navig_tab);
        viewPager = view.findViewById(R.id.view_pager);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_statistics;
    }

    @Override
    public void setListeners() {
        // All three callbacks are empty, so page changes start no work here.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
    }

    public static TabStatisticsFragment newInstance() {
        return new TabStatisticsFragment();
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(RecentlyFinishFragment.newInstance());
        fragments.add(StatisticsFragment.newInstance(0));

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new FragmentTabAdapter(getContext(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    public void refreshFragments() {
        // Before initData has built the list there is nothing to refresh.
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            // Indexes match the order set in initData: page 1 is cast to StatisticsFragment and
            // page 0 to RecentlyFinishFragment, so reordering the pages would make these casts
            // throw ClassCastException.
            if (i == 1) {
                StatisticsFragment fragment = (StatisticsFragment) fragments.get(i);
                fragment.refreshPieChart();
            }
            if (i == 0) {
                RecentlyFinishFragment fragment = (RecentlyFinishFragment) fragments.get(i);
                // initData is called again directly to rebuild this page's content.
                fragment.initData();
            }
        }
    }
}
