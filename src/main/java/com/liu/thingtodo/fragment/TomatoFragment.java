package com.liu.thingtodo.fragment;

import com.liu.thingtodo.base.BaseFragment;

// SKELETON: to be written
public class TomatoFragment extends BaseFragment {
    public static TomatoFragment newInstance() { return new TomatoFragment(); }
    @Override public int getLayoutId() { return com.liu.memo.R.layout.item_layout; }
}
