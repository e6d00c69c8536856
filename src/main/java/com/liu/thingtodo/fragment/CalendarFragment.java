package com.liu.thingtodo.fragment;

import com.liu.thingtodo.base.BaseFragment;

// SKELETON: to be written
public class CalendarFragment extends BaseFragment {
    public static CalendarFragment newInstance() { return new CalendarFragment(); }
    @Override public int getLayoutId() { return com.liu.memo.R.layout.item_layout; }
    public void refresh() {}
    public void reload() {}
}
