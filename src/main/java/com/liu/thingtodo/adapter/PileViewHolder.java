package com.liu.thingtodo.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The views of one card of PileLayout, kept in the card's tag.
 */
public class PileViewHolder {
    public FrameLayout frameLayout;
    public TextView textView;
}
