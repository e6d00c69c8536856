/*
 * Inflates and binds one view per adapter item up front. Only the current card and up to two
 * behind it stay attached, and the children are rebuilt on every change of position. A release
 * after a mostly horizontal move beyond the touch slop steps one card; any other release counts as
 * a tap on the current card. Moves past either end are ignored, so the pile does not wrap.
 */
package com.liu.thingtodo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一叠卡片：当前卡片在最前，后面两张依次下移、变窄；左右滑动换到下一张或上一张，点一下交给 Adapter。
 */
public class PileLayout extends FrameLayout {
    /**
     * Supplies one layout for all cards and binds each card once. It also receives callbacks for
     * taps and for each newly shown position.
     */
    public static abstract class Adapter {
        public abstract int getLayoutId();

        public abstract void bindView(View view, int position);

        public abstract int getItemCount();

        public void onItemClick(View view, int position) {
        }

        public void displaying(int position) {
        }
    }

    //后面每张卡片下移的距离（dp）和变窄的比例
    private static final int PILE_OFFSET_DP = 12;
    private static final float PILE_SCALE_STEP = 0.06f;

    private Adapter adapter;
    private List<View> cards = new ArrayList<>();
    /**
     * Index of the front card. It is 0 after setAdapter, and only display changes it, always
     * within 0 to size-1.
     */
    private int current;
    private float downX, downY;
    private int touchSlop;

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //后面的卡片露在边距里
        setClipToPadding(false);
    }

    /**
     * Every card is created here, so bindView runs once per item and not again on a swipe. Calling
     * this again discards the old cards. An adapter with no items leaves the layout empty, and
     * touches go unhandled.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        cards.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(card, i);
            cards.add(card);
        }
        current = 0;
        layoutCards();
    }

    //从最后面的加起，当前卡片最后加，画在最上面
    private void layoutCards() {
        // Detaching all cards lets them be added again in the new order; the views themselves stay
        // in cards.
        removeAllViews();
        float offset = PILE_OFFSET_DP * getResources().getDisplayMetrics().density;
        // With current 0 and five cards, i runs 2, 1, 0. Card 2 moves down 24 dp and is narrowed
        // to 0.88, card 1 moves 12 dp at 0.94, and card 0 stays at full size. Near the end, min
        // keeps i inside the list, so fewer cards show.
        for (int i = Math.min(current + 2, cards.size() - 1); i >= current; i--) {
            View card = cards.get(i);
            card.setTranslationY((i - current) * offset);
            card.setScaleX(1 - (i - current) * PILE_SCALE_STEP);
            addView(card);
        }
    }

    private void display(int position) {
        if (position < 0 || position >= cards.size()) {
            return;
        }
        current = position;
        layoutCards();
        // The guard above means displaying fires only for a position that is really shown.
        adapter.displaying(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cards.isEmpty()) {
            return false;
        }
        // Returning true for the down event is what makes the up event arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // For example, a 100 px left drag with 20 px vertical drift shows current+1, while a 5
            // px drag counts as a tap. Movement is measured only between down and up, so no card
            // follows the finger.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                //向左滑看下一张，向右滑看上一张
                display(dx < 0 ? current + 1 : current - 1);
            } else {
                adapter.onItemClick(cards.get(current), current);
            }
        }
        return true;
    }
}
