package com.liu.thingtodo.fragment;

import android.view.View;

import com.liu.thingtodo.base.BaseDialogFragment;

// SKELETON: to be written
public class UseGuideDialog extends BaseDialogFragment {
    public static UseGuideDialog newInstance() { return new UseGuideDialog(); }
    @Override public int getLayoutId2() { return com.liu.memo.R.layout.item_layout; }
    @Override public void bindViews(View view) {}
    @Override public void setListeners() {}
    @Override public void initData() {}
}
