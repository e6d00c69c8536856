/*
 * Subclasses must supply a layout id and all three setup hooks. onCreateView inflates the layout
 * and runs the hooks on it before returning it.
 */
package com.liu.thingtodo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Inflates getLayoutId(), then runs bindViews, setListeners and initData in that order.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public abstract void setListeners();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The hooks run before the view is returned, so getView() is still null inside them. They
        // must work from the view passed to bindViews.
        bindViews(view);
        setListeners();
        initData();
        return view;
    }
}
