package com.liu.thingtodo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// SKELETON: to be written
public class PileLayout extends FrameLayout {
    public static abstract class Adapter {
        public abstract int getLayoutId();
        public abstract void bindView(View view, int position);
        public abstract int getItemCount();
        public void onItemClick(View view, int position) {}
        public void displaying(int position) {}
    }
    public PileLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setAdapter(Adapter adapter) {}
}
