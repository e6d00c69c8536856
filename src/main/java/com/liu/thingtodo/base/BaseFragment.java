/*
 * Subclasses supply a layout id and may override three empty setup hooks. onCreateView only
 * inflates; onViewCreated runs the hooks.
 */
package com.liu.thingtodo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId(), then runs the hooks: views first, then listeners, then data.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public void bindViews(View view) {
    }

    public void setListeners() {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running the hooks here rather than in onCreateView means getView() already returns the
        // view. The setListeners of the calendar and quadrant pages rely on that.
        bindViews(view);
        setListeners();
        initData();
    }
}
